package com.dalrolix.furong.home;

import android.os.Bundle;
import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.component.dialog.CommonDialog;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.reciver.CommonReciver;
import com.dalrolix.furong.common.service.DaemonService;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util.AdvertisementManager;
import com.dalrolix.furong.common.util.LocationManager;
import com.dalrolix.furong.common.util.RefCounter;
import com.dalrolix.furong.common.util2.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class MainActivity extends BaseActivity implements
		AMapLocationListener {
	private CommonDialog dialog;
	private static MainActivity instance;
	private String buglyAppId = "YOUR_BUGLY_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		Fresco.initialize(this);
		CrashReport.initCrashReport(this, buglyAppId, false);
		PushManager.getInstance().initialize(getApplicationContext());
		ServiceSettings.getInstance().setConnectionTimeOut(5000);
		ServiceSettings.getInstance().setSoTimeOut(5000);
		try {
			MapsInitializer.initialize(this);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.home_activity_main);
        LocationManager.startLocation();
        LocationManager.addListener(this);
		DaemonService.startDaemon();
		RefCounter.refCount = 0;

		instance = this;
		HomeFragmentNavigator.getInstance().showPrimaryOverlay();
		toolBar = (ToolBar) findViewById(R.id.toolBar);
		AdvertisementManager.loadFromFile();
	}

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	public void onBackPressed() {
		if (!HomeFragmentNavigator.getInstance().hasPrimaryOverlay()
				&& HomeFragmentNavigator.getInstance().hasSecondaryOverlay()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonReciver.setHandler(null);
		instance = null;
		dialog = null;
		
		BaseApplication.getInstance().quitApp();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		LogUtils.logInfo("定位成功 ");
		PoiInfoVo poiInfoVo = new PoiInfoVo(aMapLocation);
		LocationStore.getInstance().setCurrentPoi(poiInfoVo);
	}
}

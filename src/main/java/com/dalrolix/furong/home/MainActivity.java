/*
 * Acts as a pass-through entry point: onCreate opens TaxingMainActivity and finishes at once, with
 * no transition animation. It also keeps a static instance reference, stores location updates in
 * the shared LocationStore, and detaches CommonReciver's handler when it is destroyed.
 */
package com.dalrolix.furong.home;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.dialog.CommonDialog;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.reciver.CommonReciver;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

public class MainActivity extends BaseActivity implements
		AMapLocationListener {
	private CommonDialog dialog;
	private static MainActivity instance;
	private String buglyAppId = "YOUR_BUGLY_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		// 推送通知打开本界面时，转到承载欢迎页、菜单和长连接的打车主界面
		startActivity(new Intent(this, TaxingMainActivity.class));
		finish();
		overridePendingTransition(0, 0);
	}

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	public void onBackPressed() {
		// Back finishes only when the guide is showing and the welcome is not; every other press
		// is swallowed, since super is not called.
		if (!HomeFragmentNavigator.getInstance().isWelcomeShown()
				&& HomeFragmentNavigator.getInstance().isGuideShown()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonReciver.setHandler(null);
		instance = null;
		dialog = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		LogUtils.logInfo("定位成功 ");
		// Each location fix replaces the current POI held by LocationStore.
		PoiInfoVo poiInfoVo = new PoiInfoVo(aMapLocation);
		LocationStore.getInstance().setCurrentPoi(poiInfoVo);
	}
}

/*
 * Main taxi activity: it initialises the third-party SDKs, location, the map view, the side menu
 * and the socket connection, then publishes itself as a static instance that TaxingFrameManager
 * needs for its fragment manager. As the TcpClient message listener, it sends order-flow responses
 * and incoming requests to the current TaxiBaseFragment through TaxingFrameManager. As the AMap
 * location listener, it moves the location overlay. A sensor listener, registered only between
 * onResume and onPause, turns orientation readings into rotations of the location marker.
 * onDestroy tears down the socket, map, overlays, caches, alarms, the navigator singleton and the
 * static instance, then quits the app.
 */
package com.dalrolix.furong.taxi.taxing.frame.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.services.core.ServiceSettings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.component.widget.MenuDrawer;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util.AdvertisementManager;
import com.dalrolix.furong.common.util.LocationManager;
import com.dalrolix.furong.common.util.RefCounter;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ScreenUtils;
import com.dalrolix.furong.common.service.DaemonService;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.alarm.InternetBroadcast;
import com.dalrolix.furong.taxi.taxing.frame.dialog.LoginClashDialog;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;
import com.tencent.bugly.crashreport.CrashReport;


public class TaxingMainActivity extends BaseActivity implements TcpClient.MessageListener, AMapLocationListener {
    private static TaxingMainActivity instance;
    private TextureMapView mapView;
    private int type;
    private HeadingListener headingListener;
    private SensorManager sensorManager;
    /**
     * A value of 0 means no heading has been read yet; the first orientation event seeds it.
     */
    private float lastHeading = 0;
    private MenuDrawer menuDrawer;
    private LoginClashDialog loginClashDialog;
    private InternetBroadcast internetBroadcast;
    /**
     * App id handed to CrashReport.initCrashReport in onCreate.
     */
    private String buglyAppId = "YOUR_BUGLY_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("taxi main activity oncreate");
        Fresco.initialize(this);

        ShareSDK.initSDK(this);
        CrashReport.initCrashReport(this, buglyAppId, false);
        PushManager.getInstance().initialize(getApplicationContext());
        // Connection and read timeouts for AMap search services, both 5000 ms.
        ServiceSettings.getInstance().setConnectionTimeOut(5000);
        ServiceSettings.getInstance().setSoTimeOut(5000);
        try {
            MapsInitializer.initialize(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        LocationManager.startLocation();

        DaemonService.startDaemon();

        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.taxi_activity_main);

        UserSession.getInstance().loadVersionCode(TaxingMainActivity.this);

        headingListener = new HeadingListener();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Set before showWelcome at the end of onCreate, because
        // TaxingFrameManager.initFragmentManager waits for this to be non-null.
        instance = this;
        // Set to 2 here and reset to 0 in onDestroy.
        RefCounter.refCount = 2;
        // The listener is registered before connecting, so callbacks from the connection attempt
        // already reach this activity.
        TaxiSocketManager.getInstance().addListener(this);
        TaxiSocketManager.getInstance().connectToServer(TaxingMainActivity.this);

        toolBar = findViewById(R.id.taxi_toolBar);
        mapView = findViewById(R.id.taxi_mapView);
        // The map view needs the saved state here, and its other lifecycle calls are forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        // 侧滑菜单

        menuDrawer = findViewById(R.id.homeMenuDrawer);
        View menuView = findViewById(R.id.menu);
        ViewGroup.LayoutParams menuParam = menuView.getLayoutParams();
        // The menu is 80% of the screen width, and the integer division truncates first. Example:
        // 1085 px gives 1085 / 10 = 108, and 108 * 8 = 864.
        menuParam.width = ScreenUtils.getScreenWidth() / 10 * 8;
        menuView.setLayoutParams(menuParam);

        // The map is handed to MapHolder before the location listener and overlay update below,
        // which draw on it.
        MapHolder.init(mapView);

        LocationManager.addListener(this);
        // Places the location marker at the last stored position until a fresh fix arrives.
        OverlayManager.updateLocation(LocationStore.getInstance().getLatitude(), LocationStore
                .getInstance().getLongitude());
        TaxingFrameManager.getInstance().showWelcome();
        AdvertisementManager.loadFromFile();
        registerConnectivityReceiver();
    }

    /**
     * The receiver kept here is unregistered in onDestroy.
     */
    private void registerConnectivityReceiver() {
        internetBroadcast = new InternetBroadcast();
        IntentFilter internetFilter = new IntentFilter();
        internetFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(internetBroadcast, internetFilter);

    }

    public MenuDrawer getMenuDrawer() {
        return menuDrawer;
    }

    public int getType() {
        return type;
    }

    public static TaxingMainActivity getInstance() {
        return instance;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The frame manager handles the key first. The menu key toggles the drawer only when
        // neither the welcome nor the guide is showing.
        if (TaxingFrameManager.getInstance().onKeyUp(keyCode, event)) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_MENU) && !(TaxingFrameManager.getInstance()
                .isGuideShown()) && !TaxingFrameManager.getInstance().isWelcomeShown()) {
            menuDrawer.toggleMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back first goes to the navigator, then closes an open drawer, and only then asks to
        // confirm exit. System.exit(0) after finish ends the whole process.
        if (TaxingFrameManager.getInstance().handleBackPressed()) {
            return;
        }
        if (menuDrawer.isMenuOpen()) {
            menuDrawer.closeMenu();
        } else {
            if (BaseApplication.getInstance().confirmExit()) {
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, this sets only an exit animation for the closing window.
        overridePendingTransition(0, R.anim.window_out_scale_alpha);
    }

    @Override
    protected void onResume() {
        // Both sensors feed the same listener, but it acts only on TYPE_ORIENTATION events, so
        // accelerometer readings are ignored.
        Sensor oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(headingListener, oSensor, SensorManager.SENSOR_DELAY_UI);
        Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(headingListener, aSensor, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // A single call removes the listener from both sensors registered in onResume.
        sensorManager.unregisterListener(headingListener);
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before the client is destroyed, so no message arrives at this
        // torn-down activity.
        TcpClient.getInstance().setListener(null);
        TcpClient.destroy();
        OverlayManager.clear();
        MapHolder.release();
        mapView.onDestroy();
        RefCounter.refCount = 0;
        LocationManager.removeListener(this);
        OrderCache.clear();
        AlarmScheduler.cancelAll();
        // Clearing the navigator and the static instance lets a new activity start from fresh
        // state.
        TaxingFrameManager.clearInstance();
        instance = null;
        BaseApplication.getInstance().quitApp();
        if (internetBroadcast != null) {
            unregisterReceiver(internetBroadcast);
        }
        internetBroadcast = null;
        if (loginClashDialog != null) {
            loginClashDialog.dismiss();
        }
        LogUtils.logInfo("taxi main activity ondestory");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // While the trip flag is set, the first location update re-centres the camera at zoom 16
        // on LocationStore's stored position, not the new fix. The flag is then cleared, so this
        // happens once.
        if (UserSession.getInstance().isInTrip()) {
            MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16);
            UserSession.getInstance().setInTrip(false);
        }
        OverlayManager.updateLocation(aMapLocation.getLatitude(), aMapLocation
                .getLongitude());
    }

    @Override
    public void onConnectedChanged(boolean isConnected) {
        if (TaxingFrameManager.getInstance().getTaxiFragment() != null)
            TaxingFrameManager.getInstance().getTaxiFragment().onStateChanged(isConnected);
        if (!isConnected) {
            dismissProgress();
        }
    }

    @Override
    public void onResponse(Resp.Response response, boolean isReconnected) {
        // When isReconnected is false the response only closes the progress dialog; commands are
        // dispatched only when it is true.
        if (!isReconnected) {
            dismissProgress();
            return;
        }
        switch (response.head.cmd) {
            // order-flow commands go to the current taxi fragment
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
                if (TaxingFrameManager.getInstance().getTaxiFragment() != null)
                    TaxingFrameManager.getInstance().getTaxiFragment().handleResponse
                            (response);
                break;
            // Calls onStart, returns to the booking map unless it is already current, and shows a
            // LoginClashDialog that is created once and reused afterwards.
            case 11:
                onStart();
                if (!(TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment))
                    TaxingFrameManager.getInstance().showBookingMapFragment();
                if (loginClashDialog == null) {
                    loginClashDialog = new LoginClashDialog(this);
                }
                loginClashDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(Req.Request request) {
        // Every incoming request closes any progress dialog before it is forwarded to the current
        // taxi fragment.
        dismissProgress();
        if (TaxingFrameManager.getInstance().getTaxiFragment() != null)
            TaxingFrameManager.getInstance().getTaxiFragment().handleRequest(request);
    }

    /**
     * Throttles marker rotation: it rotates only after the heading has moved more than 1 degree
     * and more than 20 orientation events have passed since the last rotation or reset.
     */
    private final class HeadingListener implements SensorEventListener {
        int eventCount = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                eventCount++;
                if (lastHeading == 0) {
                    lastHeading = x;
                }

                // Trace: the first event seeds lastHeading = 90. At event 21, x = 95 differs by 5,
                // so lastHeading becomes 95 - 180 = -85 and the marker rotates by 85. After that,
                // comparisons are made against the shifted value.
                if (((x - lastHeading) > 1 || (lastHeading - x) > 1) && eventCount > 20) {
                    lastHeading = x - 180;
                    OverlayManager.rotateLocation(-lastHeading);
                    eventCount = 0;
                }
                // The counter wraps after 50, so with no qualifying change it keeps cycling from 0
                // to 50.
                if (eventCount > 50) {
                    eventCount = 0;
                }
            }
        }
    }
}

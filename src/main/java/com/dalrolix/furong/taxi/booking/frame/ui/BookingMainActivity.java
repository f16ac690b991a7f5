/*
 * Activity that runs the taxi reservation flow on its own map above the regular taxi screen. On
 * create it becomes the static instance and takes the socket listener, map holder and overlays
 * from the taxi screen. It also saves that screen's pickup and destination and picks the first
 * fragment from the status of the order in the intent. Its final destroy hands all of these back.
 * Socket callbacks go to the navigator's current frame and location updates go to the overlays.
 * The static instance lets a newer screen, opened before an older one is destroyed, keep its state
 * through the older one's teardown.
 */
package com.dalrolix.furong.taxi.booking.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.TextureMapView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util.LocationManager;
import com.dalrolix.furong.common.util.RefCounter;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

public class BookingMainActivity extends BaseActivity implements AMapLocationListener,TcpClient.MessageListener{

    /**
     * The newest screen created; onDestroy compares itself with this to tell a replaced screen
     * from the last one.
     */
    private static BookingMainActivity instance;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Set to 1 when the screen opens with an order in the intent; otherwise it stays 0.
     */
    private int type;
    private TextureMapView mapView;
    private PoiInfoVo taxiFrom;
    private PoiInfoVo taxiTo;

    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("taxi main activity oncreate");
        setContentView(R.layout.taxi_activity_main);
        BookingMainActivity older = instance;
        instance = this;
        // A manager still bound to an older screen that is not destroyed yet is dropped, so this
        // screen's frames go to its own fragment manager.
        BookingFrameManager.release();
        // Set to 1 while a reservation screen is live, and reset to 0 only by the last screen's
        // destroy.
        RefCounter.refCount = 1;

        // The taxi screen beneath keeps the shared connection; it hears no replies while this
        // screen is open.
        if (TaxingMainActivity.getInstance() != null) {
            TaxiSocketManager.getInstance().removeListener(TaxingMainActivity.getInstance());
            TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();
        }
        // The taxi screen's pickup and destination are kept for its return, taken over from an
        // older reservation screen not destroyed yet; the overlays leave its map before this
        // screen's map takes their place.
        taxiFrom = older != null ? older.taxiFrom : OrderCache.getFrom();
        taxiTo = older != null ? older.taxiTo : OrderCache.getTo();
        // Cleared only after taxiFrom and taxiTo have been read from it.
        OrderCache.clear();
        OverlayManager.clear();
        // Connects only if the shared client is not connected already.
        TaxiSocketManager.getInstance().addListener(this);
        if (!TcpClient.getInstance().isConnected()) {
            TaxiSocketManager.getInstance().connectToServer(this);
        }

        toolBar = findViewById(R.id.taxi_toolBar);
        mapView = this.findViewById(R.id.taxi_mapView);
        // The map view needs each lifecycle call passed on; onResume, onPause, onSaveInstanceState
        // and onDestroy below do the same.
        mapView.onCreate(savedInstanceState);
        MapHolder.init(mapView);
        LocationManager.addListener(this);
        // Draws the last stored position at once, before the first location callback arrives.
        OverlayManager.updateLocation(LocationStore.getInstance().getLatitude(),LocationStore.getInstance().getLongitude());
        routeByIntentOrder();
    }
    
    /**
     * Wait-for-answer opens the confirm frame, wait-for-pickup and taking open the progress frame,
     * and any other status opens the final status frame. Without an order the home frame is shown.
     */
    private void routeByIntentOrder() {
        Intent intent = getIntent();
        TaxiOrder order = intent.getParcelableExtra("order");
        if(order != null) {
            type = 1;
            switch (order.getStatus()) {
                case Consts.TaxiOrderStatus.STATUS_WAIT_FOR_ANSWER:
                    BookingFrameManager.getInstance().showOrderConfirm(order);
                    break;
                case Consts.TaxiOrderStatus.STATUS_WAIT_FOR_TAKE:
                case Consts.TaxiOrderStatus.STATUS_TAKEING:
                    BookingFrameManager.getInstance().showOrderProgress(order);
                    break;
                default:
                    BookingFrameManager.getInstance().showOrderStatus(order);
            }
        } else {
            BookingFrameManager.getInstance().showHomeFrame();
            showDefaultFrame();
        }
    }

    private void showDefaultFrame() {
    }

    public static BookingMainActivity getInstance(){
        return instance;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The navigator sees key releases first; the activity's default handling runs only when
        // the navigator declines.
        return BookingFrameManager.getInstance().onKeyUp(keyCode,event)?true:super.onKeyUp(keyCode,event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // Finishes only when the navigator does not handle the back press.
        if(!BookingFrameManager.getInstance().handleBackPressed()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.window_out_scale_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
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
        // The listener is removed so no callback reaches this finished activity; the taxi screen
        // beneath gets the connection and its map back.
        TaxiSocketManager.getInstance().removeListener(this);
        // A newer reservation screen, opened before this one was destroyed, holds the shared map,
        // frames, trip and connection now; only this screen's own map and location listener go.
        if (instance != this) {
            mapView.onDestroy();
            LocationManager.removeListener(this);
            return;
        }
        // The taxi screen gets its socket listener back before the map handoff.
        if (TaxingMainActivity.getInstance() != null) {
            TaxiSocketManager.getInstance().addListener(TaxingMainActivity.getInstance());
        }

        // Overlays are cleared and the holder released before this map is destroyed; both are then
        // rebuilt on the taxi screen's map and its position is redrawn.
        OverlayManager.clear();
        MapHolder.release();
        mapView.onDestroy();
        if (TaxingMainActivity.getInstance() != null) {
            MapHolder.init(TaxingMainActivity.getInstance().findViewById(R.id.taxi_mapView));
            OverlayManager.updateLocation(LocationStore.getInstance().getLatitude(), LocationStore.getInstance().getLongitude());
        }
        RefCounter.refCount=0;
        LocationManager.removeListener(this);
        OrderCache.clear();
        // Restores the pickup and destination saved in onCreate, so the taxi screen gets its trip
        // back.
        OrderCache.setFrom(taxiFrom);
        OrderCache.setTo(taxiTo);
        // The navigator is released and the instance cleared last, so later calls build a new
        // navigator instead of reaching this screen's frames.
        BookingFrameManager.release();
        instance = null;
        LogUtils.logInfo("taxi main activity ondestory");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Moves the location marker on whichever map MapHolder currently holds.
        OverlayManager.updateLocation(aMapLocation.getLatitude(),aMapLocation.getLongitude());
    }

    @Override
    public void onConnectedChanged(boolean isConnected) {
        // The current frame is told of every connection change; a lost connection also closes the
        // progress dialog, so a pending wait does not stay on screen.
        if(BookingFrameManager.getInstance().getCurrentFrame()!=null){
            BookingFrameManager.getInstance().getCurrentFrame().onStateChanged(isConnected);
        }
        if (!isConnected) {
            dismissProgress();
        }
    }

    @Override
    public void onResponse(Resp.Response response, boolean success) {
        // A failed response only closes the progress dialog; the frame never receives it.
        if (!success) {
            dismissProgress();
            return;
        }
        if (BookingFrameManager.getInstance().getCurrentFrame() != null) {
            BookingFrameManager.getInstance().getCurrentFrame().handleResponse(response);
        }
    }

    @Override
    public void onRequest(Req.Request request) {
        // A request sent by the server also ends any progress wait before the frame handles it.
        dismissProgress();
        if (BookingFrameManager.getInstance().getCurrentFrame() != null) {
            BookingFrameManager.getInstance().getCurrentFrame().handleRequest(request);
        }
    }
}

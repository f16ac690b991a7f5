/*
 * Booking map screen where a fixed center pin marks the pickup point. Each time the camera
 * settles, the pin's target is reverse-geocoded into a pickup stored in OrderCache, and nearby
 * cars are requested over the socket. Tapping the location panel opens a POI search for the
 * destination. Its result switches to an order layout with pickup and destination markers, from
 * which the layer button sends a create-order request. Socket responses in handleResponse drive
 * the car overlay and hand the order on to TaxingFrameManager. cameraPosition, cameraMoveSkipped
 * and OrderCache are the state shared across these callbacks.
 */
package com.dalrolix.furong.taxi.taxing.frame.arrival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.LocationManager;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.BitmapUtils;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.common.frame.LoginActivity;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.alarm.TaxiAlarmReceiver;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiFromPanel;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiLocationLogoPanel;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.helper.CarListConverter;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.ArrayList;
import java.util.List;

public class TaxiBookingMapFragment extends TaxiBaseFragment implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        TaxiAlarmReceiver.RoundCarListener {

    /**
     * Pickup and destination markers added after a destination is chosen. The list stays null
     * until then, and clearMarkers empties it.
     */
    private List<Marker> markers;
    private ImageView deleteButton;
    private Button layerButton;
    private TaxiFromPanel fromPanel;
    private TaxiLocationLogoPanel locationPanel;
    private ImageView mapIcon;
    private ImageView localButton;
    private View locationAnimView;

    /**
     * When false, the next settled camera move only requests nearby cars instead of clearing the
     * pickup and geocoding again. The move that follows a picked pickup POI uses this, since that
     * POI's name is already known.
     */
    private boolean cameraMoveSkipped;
    /**
     * Ensures only the first location fix recenters the map, so later fixes never pull the camera
     * away from where the user dragged it.
     */
    private boolean locatedOnce;

    /**
     * Last settled camera position. Its target becomes the pickup coordinates in geocode results
     * and in the single retry query.
     */
    private CameraPosition cameraPosition;

    private TranslateAnimation upAnimation;
    private TranslateAnimation downAnimation;

    /**
     * The same intent is used to schedule and to cancel the repeating car-polling alarm, so both
     * calls refer to one alarm.
     */
    private Intent alarmIntent;

    private GeocodeSearch geocodeSearch;
    // A failed reverse geocode is asked again once for each query, not without end.
    private boolean queryRetried;

    @Override
    protected int getLayoutId() {
        return R.layout.taxi_fragment_main;
    }

    /**
     * Called by the alarm receiver and also directly after a pickup is resolved, so the car list
     * follows both time and pickup changes.
     */
    @Override
    public void onRoundCar() {
        //请求地图周边的车
        TaxiSocketManager.getInstance().requestRadiusCars(0);
    }

    @Override
    protected void initView() {
        cameraMoveSkipped = true;
        locatedOnce = false;

        locationPanel = findViewById(R.id.taxi_locaationP);
        locationPanel.setOnClickListener(this);

        mapIcon = findViewById(R.id.taxi_mapIcon);

        locationAnimView = findViewById(R.id.taxi_location_anim);
        // Measuring with UNSPECIFIED specs gives the view its natural height before any layout
        // pass, when getMeasuredHeight would still be 0.
        locationAnimView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Bottom padding is the dp_52 offset plus the view's own height, which shifts its content
        // upward by that amount.
        locationAnimView.setPadding(0, 0, 0, ResourceUtil.getDimensionPixelOffset(R.dimen.dp_52) + locationAnimView.getMeasuredHeight());


        // The pin hops 20 pixels up, then back down. Each half lasts 150 ms, and
        // onCameraChangeFinish starts the down half 150 ms after the up half so the two play back
        // to back.
        upAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -20.0f);
        downAnimation = new TranslateAnimation(0.0f, 0.0f, -20.0f, 0.0f);
        upAnimation.setDuration(150);
        downAnimation.setDuration(150);

        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        layerButton = findViewById(R.id.taxiPanel_layer);
        layerButton.setOnClickListener(this);

        findViewById(R.id.taxi_map_addl).setOnClickListener(this);
        deleteButton = findViewById(R.id.taxi_map_deletl);
        deleteButton.setOnClickListener(this);

        localButton = findViewById(R.id.topbar_local);
        localButton.setOnClickListener(this);

        fromPanel = findViewById(R.id.taxiFromPanel);
        fromPanel.setTargetFragment(this, locationPanel);

        // Seeded from the stored location before any geocode is sent, because onRegeocodeSearched
        // reads cameraPosition.target and would fail on null.
        cameraPosition = new CameraPosition.Builder().target(LocationStore.getInstance().getLatLng()).build();
        MapHolder.getMap().setOnCameraChangeListener(this);
        MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16);

        // Resolves the stored location right away with a 200 radius, so a pickup name appears
        // without waiting for a camera event. The retry flag is reset so this query gets its one
        // retry.
        RegeocodeQuery query = new RegeocodeQuery(MapPointUtils.toLatLonPoint(LocationStore.getInstance().getLatLng()), 200, GeocodeSearch.AMAP);
        queryRetried = false;
        geocodeSearch.getFromLocationAsyn(query);

        LocationManager.addListener(this);

        // The alarm intent is built once here; onResume schedules it and onStop cancels it.
        alarmIntent = new Intent(baseActivity, TaxiAlarmReceiver.class);
        alarmIntent.setAction("com.dalrolix.furong.taxi.roundcar");

        TaxiAlarmReceiver.setRoundCarListener(this);

        // Requests cars once at once, so they show before the first alarm fires.
        onRoundCar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, because onDestroyView clears the receiver's listener.
        TaxiAlarmReceiver.setRoundCarListener(this);
        // Polling runs only between resume and stop, so no car requests are sent while the screen
        // is not visible.
        AlarmScheduler.setRepeatingAlarm(alarmIntent, 0, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        AlarmScheduler.cancel(alarmIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All callbacks are detached so none of them reach this fragment after its views are gone.
        // OrderCache is cleared so pickup and destination do not carry over to a new instance.
        LocationManager.removeListener(this);
        geocodeSearch.setOnGeocodeSearchListener(null);

        OrderCache.clear();

        TaxiAlarmReceiver.setRoundCarListener(null);
        if (MapHolder.getMap() != null) {
            MapHolder.getMap().setOnCameraChangeListener(null);
        }
    }

    @Override
    protected void onViewCreatedHook() {
        // Mode 1 is the default-layout toolbar; restoreDefaultLayout sets it again, and choosing a
        // destination switches to mode 0.
        toolBar.setMode(1);
        toolBar.setRightVisible(false);
        toolBar.setOnRightClickListener(null);
        toolBar.setMenuVisible(true);
        toolBar.setOnMenuClickListener(this);
        toolBar.setTitleText(R.string.app_name);
        toolBar.setRightColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too close together, so a double tap cannot open two searches or
        // send two orders.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.taxi_locaationP:
                // With no nearby cars, choosing a destination is refused, so the order flow cannot
                // start.
                if (locationPanel.hasNoCar()) {
                    ToastUtils.showLongToastRes(R.string.nocar);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2);
                bundle.putParcelable("defaultPoiInfo", OrderCache.getTo());
                // The current destination is passed as the default. The chosen POI comes back
                // through onActivityResult under REQ_MODIFY_TO.
                ActivityStarter.startSlideForResult(this, POISearchActivity.class, Consts.TaxiReqCode.REQ_MODIFY_TO, bundle);
                break;
            case R.id.topbar_local:
                if (LocationStore.getInstance().hasCurrentPoi()) {
                    MapHolder.moveToKeepZoom(LocationStore.getInstance().getLatLng());
                }
                break;
            // In the order layout the menu button acts like back and restores the default layout.
            // Otherwise it opens login or toggles the drawer.
            case R.id.toolbar_menu:
                if (VisibilityUtils.isVisible(layerButton)) {
                    restoreDefaultLayout();
                } else {
                    if (!UserSession.getInstance().isPassengerLoaded()) {
                        ActivityStarter.startSlide(this, LoginActivity.class);
                    } else {
                        if (null != TaxingMainActivity.getInstance()) {
                            TaxingMainActivity.getInstance().getMenuDrawer().toggleMenu();
                        }
                    }
                }
                break;
            case R.id.taxi_map_addl:
                MapHolder.zoom(true);
                break;
            case R.id.taxi_map_deletl:
                MapHolder.zoom(false);
                break;
            case R.id.taxiPanel_layer:
                // Checks run in order: network, a resolved pickup name, login, then car
                // availability. Only when all pass is a progress dialog shown and an order sent;
                // the command 3 response dismisses it.
                if (!DeviceUtils.isNetworkConnected()) {
                    ToastUtils.showLongToastRes(R.string.toast_network);
                } else if (TextUtils.isEmpty(OrderCache.getFrom().getName())) {
                    ToastUtils.showLongToastRes(R.string.toast_take_from_location);
                } else {
                    if (!UserSession.getInstance().isPassengerLoaded()) {
                        ActivityStarter.startSlide(this, LoginActivity.class);
                    } else {
                        if (locationPanel.hasNoCar()) {
                            ToastUtils.showLongToastRes(R.string.nocar);
                            return;
                        }
                        baseActivity.showProgress(R.string.loading_request);
                        TaxiSocketManager.getInstance().sendCreateOrder();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Back is consumed only in the order layout, where it returns to the default layout. Otherwise
     * false lets the host handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (VisibilityUtils.isVisible(layerButton)) {
            restoreDefaultLayout();
            return true;
        }
        return false;
    }

    /**
     * 布局恢复默认状态
     */
    public void restoreDefaultLayout() {
        // Clears only the shown destination text; OrderCache keeps its destination until a new one
        // is chosen.
        fromPanel.setTo("");
        toolBar.setMode(1);
        // The pin must be visible again before the camera moves below, because
        // onCameraChangeFinish geocodes only while it is visible.
        VisibilityUtils.setVisible(locationAnimView);
        locationPanel.setOnClickListener(this);
        VisibilityUtils.setGone(layerButton);

        RelativeLayout.LayoutParams localParams = (RelativeLayout.LayoutParams) localButton.getLayoutParams();
        // Buttons return to a 40 dp bottom margin, down from the 100 dp used in the order layout.
        localParams.bottomMargin = dpToPx(40);
        localButton.setLayoutParams(localParams);

        RelativeLayout.LayoutParams mapDelParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        mapDelParams.bottomMargin = dpToPx(40);
        deleteButton.setLayoutParams(mapDelParams);

        // Recentering on the stored location fires onCameraChangeFinish, which resolves the pickup
        // again at the new center.
        MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16);

        clearMarkers();

    }

    /**
     * 进入用车布局
     */
    public void enterOrderLayout() {
        // Hiding the pin stops camera moves from resetting the pickup, since onCameraChangeFinish
        // checks its visibility. Removing the panel listener blocks a second destination search.
        VisibilityUtils.setGone(locationAnimView);
        locationPanel.setOnClickListener(null);
        VisibilityUtils.setVisible(layerButton);

        RelativeLayout.LayoutParams localParams = (RelativeLayout.LayoutParams) localButton.getLayoutParams();
        // Both map buttons rise to a 100 dp bottom margin, making room for the layer button that
        // is now shown.
        localParams.bottomMargin = dpToPx(100);
        localButton.setLayoutParams(localParams);

        RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        mapParams.bottomMargin = dpToPx(100);
        deleteButton.setLayoutParams(mapParams);
    }

    public void refreshLocationPanel() {
        locationPanel.showLoading();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Success needs code 1000 and at least one POI. Anything else, including a null result,
        // takes the retry branch.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getPois() != null && !result.getRegeocodeAddress().getPois().isEmpty()) {
            PoiInfoVo poi = new PoiInfoVo(result.getRegeocodeAddress().getPois().get(0));
            // The name comes from the first POI, but its coordinates are replaced with the settled
            // camera target. The pickup is thus exactly where the pin points, not where the POI
            // lies.
            poi.setLatLng(cameraPosition.target);
            fromPanel.setFrom(poi.getName());
            OrderCache.setFrom(poi);
            // The fixed coordinates in LocationStore follow the resolved pickup.
            LocationStore.getInstance().setFixedLat(poi.getLat());
            LocationStore.getInstance().setFixedLng(poi.getLng());
            //解析逆地址成功，查询周边车辆
            onRoundCar();
        } else {
            // 逆地址解析失败，重新查询
            if (queryRetried) {
                return;
            }
            // A second failure for the same query returns early and leaves the pickup empty until
            // the camera moves again.
            queryRetried = true;
            // The retry uses the latest settled target, which may be newer than the location of
            // the failed query.
            RegeocodeQuery query = new RegeocodeQuery(MapPointUtils.toLatLonPoint(cameraPosition.target), 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the default layout reacts. In the order layout the pin is hidden, so panning the
        // map leaves the chosen pickup alone.
        if (VisibilityUtils.isVisible(locationAnimView)) {
            // A real change of position puts the panel into its loading state. An equal position
            // leaves the panel as it was.
            if (null != this.cameraPosition && !this.cameraPosition.equals(cameraPosition)) {
                this.cameraPosition = cameraPosition;
                locationPanel.showLoading();
            }
            // Stored in every case, including when no earlier position was recorded.
            this.cameraPosition = cameraPosition;
            // After a programmatic move to a picked pickup POI, only cars are requested, and the
            // flag returns to true so the next user drag geocodes again. For example, a POI picked
            // from search sets the flag to false, the map moves there, and this branch runs once.
            if (!cameraMoveSkipped) {
                cameraMoveSkipped = true;
                onRoundCar();
            } else {
                // For a user move, the stale pickup is cleared before the new one resolves, so the
                // layer button's empty-name check blocks ordering in the meantime.
                fromPanel.setFrom(null);
                OrderCache.setFrom(null);

                locationAnimView.startAnimation(upAnimation);
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationAnimView.startAnimation(downAnimation);
                    }
                }, 150);
                //逆地址解析
                RegeocodeQuery query = new RegeocodeQuery(MapPointUtils.toLatLonPoint(cameraPosition.target), 200, GeocodeSearch.AMAP);
                // Resetting the retry flag gives this new query its own single retry.
                queryRetried = false;
                geocodeSearch.getFromLocationAsyn(query);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null != intent && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The delayed runnable sets cameraMoveSkipped to false just before moving the map.
                // The camera event that follows therefore keeps this POI instead of geocoding over
                // it. The name and cache are set at once and do not wait for the 300 ms delay.
                case Consts.TaxiReqCode.REQ_MODIFY_FROM:
                    final PoiInfoVo poiInfo = intent.getParcelableExtra("resultPoiInfo");
                    MainThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraMoveSkipped = false;
                            MapHolder.moveToKeepZoom(poiInfo.getLatLng());
                        }
                    }, 300);
                    fromPanel.setFrom(poiInfo.getName());
                    OrderCache.setFrom(poiInfo);
                    LocationStore.getInstance().setFixedLat(poiInfo.getLat());
                    LocationStore.getInstance().setFixedLng(poiInfo.getLng());
                    break;
                // A chosen destination switches to the order layout and shows the pickup and
                // destination markers with centered anchors above the car overlay.
                case Consts.TaxiReqCode.REQ_MODIFY_TO:
                    PoiInfoVo destinationPoi = intent.getParcelableExtra("resultPoiInfo");
                    fromPanel.setTo(destinationPoi.getName());
                    OrderCache.setTo(destinationPoi);
                    enterOrderLayout();
                    toolBar.setMode(0);
                    ArrayList<MarkerOptions> markersData = new ArrayList<>();
                    markersData.add(new MarkerOptions().position(OrderCache.getFrom().getLatLng()).icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(R.drawable.taxi_has_to))).anchor(0.5f, 0.5f).zIndex(4.0f));
                    markersData.add(new MarkerOptions().position(OrderCache.getTo().getLatLng()).icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(R.drawable.taxi_has_to2)))
                            .anchor(0.5f, 0.5f).zIndex(4.0f));
                    // Old markers are removed before the new pair is added, so choosing a
                    // destination again leaves one pair on the map.
                    if (null != MapHolder.getMap()) {
                        clearMarkers();
                        markers = MapHolder.getMap().addMarkers(markersData, true);
                        markersData.clear();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each marker is removed from the map and destroyed, and the list is then emptied, so repeat
     * calls do nothing. A null list means no markers were ever added.
     */
    private void clearMarkers() {
        if (null != markers) {
            for (Marker marker : markers) {
                marker.remove();
                marker.destroy();
            }
            markers.clear();
        }
    }

    @Override
    public boolean onStateChanged(boolean connect) {
        return false;
    }

    @Override
    public boolean handleResponse(Resp.Response resp) {
        // Every handled command returns false below.
        switch (resp.head.cmd) {
            // Command 2 restores an existing order after login. Its id, car and endpoints are
            // copied into the cached order, and its status picks the frame to show.
            case 2:
                Pojo.Order order = resp.body.loginRespBody.order;
                if (null != order) {
                    TaxiOrder taxiOrder = OrderCache.getOrder();
                    taxiOrder.setId(order.id);
                    taxiOrder.setCar(order.car);
                    taxiOrder.setFromLat(order.fromLat);
                    taxiOrder.setFromLng(order.fromLng);
                    taxiOrder.setEndLat(order.toLat);
                    taxiOrder.setEndLng(order.toLng);
                    switch (order.status) {
                        // Status 0 is still waiting for a driver: the server timestamp and a 60
                        // countdown go to the wait-answer frame.
                        case 0:
                            taxiOrder.setTimeCount(order.timeStamp);
                            taxiOrder.setCountDown(60);
                            LogUtils.logDebug("timestamp", order.timeStamp);
                            TaxingFrameManager.getInstance().showWaitAnswer(taxiOrder);
                            break;
                        // Statuses 1 and 2 both show the arrival frame and differ only in the
                        // stored status. From status 1 onward the car overlay is cleared.
                        case 1:
                            taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_WAIT_FOR_TAKE);
                            TaxingFrameManager.getInstance().showWaitForArrival(taxiOrder);
                            OverlayManager.clear();
                            break;
                        case 2:
                            taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_TAKEING);
                            TaxingFrameManager.getInstance().showWaitForArrival(taxiOrder);
                            OverlayManager.clear();
                            break;
                        case 3:
                            taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                            TaxingFrameManager.getInstance().showEndedOrder(taxiOrder);
                            OverlayManager.clear();
                            break;
                        case 4:
                            // Order status 4 is stored as 7 and shown in the ended frame with the
                            // driver's reason.
                            taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                            taxiOrder.setCause(order.reason);
                            TaxingFrameManager.getInstance().showEndedOrder(taxiOrder);
                            OverlayManager.clear();
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Command 6 is the nearby-car reply. An empty or null list clears the car layers and
            // marks the panel as having no car, which onClick uses to block destination choice and
            // ordering.
            case 6:
                Resp.RadiusRespBody radiusRespBody = resp.body.radiusRespBody;
                Pojo.Car[] cars = radiusRespBody.car;
                if (null != cars && cars.length != 0) {
                    locationPanel.setNoCar(false);
                    locationPanel.setGuess(radiusRespBody.fast);
                    OverlayManager.showCars(CarListConverter.convert(cars));
                } else {
                    OverlayManager.clearAllLayers();
                    locationPanel.setNoCar(true);
                }
                break;
            // Command 3 confirms order creation. It dismisses the progress dialog shown by the
            // layer button, takes the countdown from the server, starts the time count at 0 and
            // removes the booking markers.
            case 3:
                baseActivity.dismissProgress();
                Pojo.Order createdOrder = resp.body.orderCreateRespBody.order;
                TaxiOrder taxiOrder = OrderCache.getOrder();
                taxiOrder.setCountDown(resp.body.orderCreateRespBody.countDown);
                taxiOrder.setId(createdOrder.id);
                taxiOrder.setTimeCount(0);
                TaxingFrameManager.getInstance().showWaitAnswer(taxiOrder);
                clearMarkers();
                break;
        }
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (!locatedOnce) {
            locatedOnce = true;
            MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16);
        }
    }

}

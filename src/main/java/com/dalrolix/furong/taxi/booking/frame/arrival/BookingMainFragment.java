/*
 * Runs the booking screen around the map center. Each camera stop reverse-geocodes the center and
 * fills the start, or the destination once the start is picked, in OrderCache and the details
 * panel, until that end is picked too. Nearby cars are requested over the socket on each camera
 * move and every five seconds by an alarm while resumed, and the reply redraws the car overlay.
 * Submitting checks network, time, start, destination and login, then sends create-order; the
 * reply's id opens the confirm frame.
 */
package com.dalrolix.furong.taxi.booking.frame.arrival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.frame.LoginActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.BookingDetailsPanel;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingFrameManager;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingMainActivity;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.alarm.TaxiAlarmReceiver;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.helper.CarListConverter;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

/**
 * 首页打车入口
 */
public class BookingMainFragment extends TaxiBaseFragment implements View.OnClickListener,
        AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener,
        TaxiAlarmReceiver.RoundCarListener {
    private ImageView localButton;
    private BookingDetailsPanel detailsPanel;
    /**
     * The last camera stop seen. It starts at the current location so the first stop can be
     * compared with it, and the retry in onRegeocodeSearched reuses its target.
     */
    private CameraPosition cameraPosition;
    //为false时跳过下一次地图移动结束后的逆地理查询
    private boolean queryOnCameraFinish;
    /**
     * Set by the luck-from button; while it is false, camera stops fill the start.
     */
    private boolean fromPicked;
    /**
     * Set by the luck-to button or by a returned destination; once true, camera stops no longer
     * touch the destination.
     */
    private boolean toPicked;
    //地理位置编码
    private GeocodeSearch geocodeSearch;
    // A failed reverse geocode is asked again once for each camera stop, not without end.
    private boolean queryRetried;
    /**
     * The most recent reverse-geocoded place, stamped with the camera target. It stays null until
     * the first lookup succeeds, which the luck buttons check.
     */
    private PoiInfoVo currentPoi;

    /**
     * A broadcast to TaxiAlarmReceiver with the roundcar action; the same intent starts and
     * cancels the repeating alarm.
     */
    private Intent alarmIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.booking_fragment_main;
    }

    @Override
    protected void initView() {
        queryOnCameraFinish = true;
        toPicked = false;
        fromPicked = false;

        View view = findViewById(R.id.booking_popfrom);
        // Measured with UNSPECIFIED specs to get the view's natural height before layout. The
        // bottom padding is that height plus dp_42, e.g. 90 px plus 126 px gives 216 px.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.setPadding(0, 0, 0, ResourceUtil.getDimensionPixelOffset(R.dimen.dp_42) + view
                .getMeasuredHeight());


        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        localButton = findViewById(R.id.topbar_local);
        localButton.setOnClickListener(this);
        detailsPanel = findViewById(R.id.bookingDetailPanel);
        detailsPanel.setTargetFragment(this);

        findViewById(R.id.booking_submit).setOnClickListener(this);
        findViewById(R.id.booking_luck_from).setOnClickListener(this);
        findViewById(R.id.booking_luck_to).setOnClickListener(this);

        cameraPosition = new CameraPosition.Builder().target(LocationStore.getInstance()
                .getLatLng()).build();

        // This fragment starts listening for camera stops before the map is moved to the current
        // location at zoom 16.
        MapHolder.getMap().setOnCameraChangeListener(this);
        MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16);

        alarmIntent = new Intent(baseActivity, TaxiAlarmReceiver.class);
        alarmIntent.setAction("com.dalrolix.furong.taxi.roundcar");
        // Registers this fragment as the receiver's round-car listener, whose onRoundCar asks for
        // nearby cars.
        TaxiAlarmReceiver.setRoundCarListener(this);

    }

    @Override
    protected void onViewCreatedHook() {
        toolBar.setMode(0);
        toolBar.setRightVisible(true);
        toolBar.setRightText(R.string.tool_call_taxi);
        toolBar.setOnRightClickListener(this);

        toolBar.setMenuVisible(true);
        toolBar.setOnMenuClickListener(this);

        toolBar.setTitleText(R.string.taxi_booking_title);
        toolBar.setRightColor(getResources().getColor(R.color.gold));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition newPos) {
        // onRoundCar runs only when the new position differs from the stored one. The field
        // is then set to newPos either way.
        if (this.cameraPosition != null && !cameraPosition.equals(newPos)) {
            cameraPosition = newPos;
            onRoundCar();
        }
        this.cameraPosition = newPos;
        // A false flag skips the lookup for this one stop and re-arms it. onActivityResult clears
        // it just before moving the map to a chosen start, so that start is not replaced by a
        // geocoded place.
        if (!queryOnCameraFinish) {
            queryOnCameraFinish = true;
        } else {
            // Before the lookup, the end still being filled is cleared in the cache: the start if
            // it is not picked, else the destination if it is not picked. With both picked,
            // nothing is cleared.
            if (!fromPicked) {
                OrderCache.setFrom(null);
            } else {
                if (!toPicked) {
                    OrderCache.setTo(null);
                }
            }
            // Reverse-geocodes within 200 metres of the new center; queryRetried is reset so this
            // stop gets its own single retry.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(MapPointUtils.toLatLonPoint
                    (newPos.target), 200, GeocodeSearch.AMAP);
            queryRetried = false;
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        //获取到起点或终点
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || result == null || result
                .getRegeocodeAddress() == null || result.getRegeocodeAddress().getPois() == null ||
                result.getRegeocodeAddress().getPois().isEmpty()) {
            if (queryRetried) {
                return;
            }
            queryRetried = true;
            // The retry uses the latest camera target, which may differ from the failed query's
            // point if the map moved in the meantime.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(MapPointUtils.toLatLonPoint
                    (cameraPosition.target), 200, GeocodeSearch.AMAP);
            //再次查询
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            return;
        }
        // Only the first POI is used, and its stored position is the camera target rather than the
        // POI's own point.
        PoiItem poiItem = result.getRegeocodeAddress().getPois().get(0);

        //保存当前蓝点周围的位置信息
        currentPoi = new PoiInfoVo(poiItem);
        currentPoi.setLatLng(cameraPosition.target);

        // With both ends picked, only currentPoi is updated, so the luck buttons can still use it.
        if (!fromPicked) {
            //尚未选定出发地
            OrderCache.setFrom(currentPoi);
            detailsPanel.setFrom(currentPoi.getName());
        } else {
            //已经处于选择目的地的状态了
            if (!toPicked) {
                OrderCache.setTo(currentPoi);
                detailsPanel.setTo(currentPoi.getName());
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        baseActivity.finishWithFadeOut();
        return true;
    }

    @Override
    public void onResume() {
        // Polling starts on every resume and is cancelled in onStop, so nearby cars are requested
        // only while the screen is shown.
        super.onResume();
        //每隔5s 查询一次附近的车
        AlarmScheduler.setRepeatingAlarm(alarmIntent, 0, 5 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //取消定时查询
        AlarmScheduler.cancel(alarmIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached so callbacks no longer reach this view. Cached trip data and map
        // overlays are cleared when leaving the screen, unless a newer reservation screen, opened
        // before this one was destroyed, holds them now.
        geocodeSearch.setOnGeocodeSearchListener(null);
        if (BookingMainActivity.getInstance() != baseActivity) {
            return;
        }
        OrderCache.clear();
        OverlayManager.clearAllLayers();
        if (MapHolder.getMap() != null) {
            MapHolder.getMap().setOnCameraChangeListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, for every button here.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.topbar_local:
                // Recenters only when a current location is known, and keeps the zoom level.
                if (LocationStore.getInstance().hasCurrentPoi()) {
                    MapHolder.moveToKeepZoom(LocationStore.getInstance().getLatLng());
                }
                break;
            case R.id.booking_luck_from:
                //运气好
                if (currentPoi == null) {
                    ToastUtils.showLongToast("正在获取位置信息");
                    break;
                }
                // Marks the start as picked, so later camera stops fill the destination instead.
                fromPicked = true;
                OrderCache.setFrom(currentPoi);
                detailsPanel.setFrom(currentPoi.getName());
                break;
            case R.id.booking_luck_to:
                if (currentPoi == null) {
                    ToastUtils.showLongToast("正在获取位置信息");
                    break;
                }
                // Marks the destination as picked; after that, camera stops only update
                // currentPoi.
                toPicked = true;
                OrderCache.setTo(currentPoi);
                detailsPanel.setTo(currentPoi.getName());
                break;
            case R.id.booking_submit:
                // The checks run in order, and the first failure shows its toast and stops:
                // network, booking time, start name, destination name.
                if (!DeviceUtils.isNetworkConnected()) {
                    ToastUtils.showLongToastRes(R.string.toast_network);
                    break;
                }
                if (TextUtils.isEmpty(detailsPanel.getFormat())) {
                    ToastUtils.showLongToastRes(R.string.toast_order_time);
                    break;
                }
                if (TextUtils.isEmpty(OrderCache.getFrom().getName())) {
                    ToastUtils.showLongToastRes(R.string.toast_order_start);
                    break;
                }
                if (TextUtils.isEmpty(OrderCache.getTo().getName())) {
                    ToastUtils.showLongToastRes(R.string.toast_order_end);
                    break;
                }
                // The booking time is stored before the login check, so it stays in the cached
                // order if the user is sent to log in first.
                OrderCache.getOrder().setBookingDate(detailsPanel.getFormat());
                LogUtils.logInfo("设置预约时间，请求创建订单");
                if (!UserSession.getInstance().isPassengerLoaded()) {
                    ActivityStarter.startSlide(this, LoginActivity.class);
                    break;
                }
                // The progress is closed when the create-order response arrives in handleResponse.
                baseActivity.showProgress(R.string.loading_request);
                TaxiSocketManager.getInstance().sendCreateOrder();
                break;
            case R.id.toolbar_menu: {
                onBackPressed();
                break;
            }
            case R.id.toolbar_right: {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent dial = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:55501234"));
                ActivityStarter.startSlide(getActivity(), dial);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Consts.TaxiReqCode.REQ_MODIFY_FROM:
                final PoiInfoVo fromPoi = data.getParcelableExtra("resultPoiInfo");
                // The map moves 300 ms later on the main thread and clears queryOnCameraFinish
                // just before the move; the panel and cache take the start at once.
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryOnCameraFinish = false;
                        //移动不改变缩放等级的位置到起点
                        MapHolder.moveToKeepZoom(fromPoi.getLatLng());
                    }
                }, 300);
                detailsPanel.setFrom(fromPoi.getName());
                OrderCache.setFrom(fromPoi);
                break;
            // Request 111 returns the destination. Only the panel and cache change, and the map is
            // not moved; the destination counts as picked, so later camera stops keep it.
            case Consts.TaxiReqCode.REQ_MODIFY_TO:
                PoiInfoVo toPoi = data.getParcelableExtra("resultPoiInfo");
                toPicked = true;
                detailsPanel.setTo(toPoi.getName());
                OrderCache.setTo(toPoi);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleResponse(Resp.Response response) {
        // A cmd 3 response holds orderCreateRespBody. Its id goes into the cached order, which
        // then opens the confirm frame.
        if (response.head.cmd == 3) {
            baseActivity.dismissProgress();
            TaxiOrder order = OrderCache.getOrder();
            order.setId(response.body.orderCreateRespBody.order.id);
            BookingFrameManager.getInstance().showOrderConfirm(order);
        } else if (response.head.cmd == 6) {
            Pojo.Car[] cars = response.body.radiusRespBody.car;
            if (null != cars && cars.length != 0) {
                OverlayManager.showCars(CarListConverter.convert(cars));
            } else {
                OverlayManager.clearCars();
            }
        }
        // Returns false for every response, including the two it handles.
        return false;
    }

    @Override
    public boolean onStateChanged(boolean connected) {
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }

    @Override
    public void onRoundCar() {
        // Called on camera stops that change the position and through the alarm listener.
        TaxiSocketManager.getInstance().requestRadiusCars(0);
    }

}

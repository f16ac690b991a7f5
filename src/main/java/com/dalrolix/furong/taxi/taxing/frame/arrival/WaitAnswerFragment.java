/*
 * Runs the passenger's wait-for-a-car screen after a taxi order is placed, and hands the order on
 * once the server reports a car or a status change. initView reads the order argument, draws the
 * passenger marker and counters, registers this fragment as the alarm receiver's listeners, asks
 * for nearby cars and pushes the order to cars over the socket. While the fragment is between
 * onResume and onStop, a repeating alarm broadcasts the round-car intent. handleResponse turns
 * socket replies into map updates, driver-panel changes or new order states passed to
 * TaxingFrameManager. onDestroyView resets the shared overlay flags and drops the listener
 * registrations.
 */
package com.dalrolix.furong.taxi.taxing.frame.arrival;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.dialog.CommonDialog;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.alarm.TaxiAlarmReceiver;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.helper.CarListConverter;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

/**
 * 等待回复
 */
public class WaitAnswerFragment extends TaxiBaseFragment implements View.OnClickListener, CommonDialog.OnPositiveNegativeListener,
        TaxiAlarmReceiver.TimeoutListener, TaxiAlarmReceiver.RoundCarListener, TaxiAlarmReceiver.TimeFinishListener {

    /**
     * Confirmation shown by the cancel button; dismissed and set to null in onDestroyView so it
     * cannot outlive the view.
     */
    private CommonDialog waitDialog;
    private TaxiDriverPanel driverPanel;
    private TaxiOrder order;
    /**
     * The same instance is passed to setRepeatingAlarm and to cancel, so onStop cancels exactly
     * the alarm that onResume started.
     */
    private Intent roundIntent;
    /**
     * Car last offered through onTimeout; handleResponse cmd 6 compares it against the refreshed
     * car list to decide whether the driver panel must be hidden.
     */
    private Pojo.Car assignedCar;
    /**
     * False until onTimeFinish runs; it chooses whether onRoundCar sends 0 or 1 to
     * requestRadiusCars.
     */
    private boolean roundCarEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.taxing_fragment_wait_for_answer;
    }

    @Override
    protected void initView() {
        OverlayManager.setShowRoute(true);

        driverPanel = findViewById(R.id.taxiWaitDriver);
        driverPanel.setPassengerState(2);
        driverPanel.setTaxiDriverGetCarOnClic(this);
        // initView calls order getters directly right after this, so the fragment must be created
        // with an "order" parcelable in its arguments.
        order = getArguments().getParcelable("order");
        toolBar.setRightVisible(false);
        toolBar.setMenuVisible(false);
        toolBar.setTitleText(R.string.kit_recive);

        findViewById(R.id.taxiWaitCancel).setOnClickListener(this);
        findViewById(R.id.topbar_local).setOnClickListener(this);
        findViewById(R.id.taxi_map_addl).setOnClickListener(this);
        findViewById(R.id.taxi_map_deletl).setOnClickListener(this);

        // The positive button cancels the order and the negative one keeps waiting; both callbacks
        // come back to this fragment.
        waitDialog = new CommonDialog(baseActivity);
        waitDialog.setCancelable(true);
        waitDialog.setSingleMode(false);
        waitDialog.setContentText(R.string.wait_answer_dialog);
        waitDialog.setPositiveText(R.string.wait_cancel);
        waitDialog.setNegativeText(R.string.wait_no_cancel);
        waitDialog.setListener(this);

        OverlayManager.showPassengerMarker(order.getFromLat(), order.getFromLng(), true, order.getCountDown());
        OverlayManager.setNumber(order.getPushCars());
        OverlayManager.setWaitingTime(order.getTimeCount());
        MapHolder.moveCamera(new LatLng(order.getFromLat(), order.getFromLng()), 16.0F);

        // Broadcast aimed at TaxiAlarmReceiver with the round-car action; it is scheduled in
        // onResume and cancelled in onStop.
        roundIntent = new Intent(baseActivity, TaxiAlarmReceiver.class);
        roundIntent.setAction("com.dalrolix.furong.taxi.roundcar");

        // These setters are called on the receiver class, not an instance, so onDestroyView must
        // set them back to null to release this fragment.
        TaxiAlarmReceiver.setRoundCarListener(this);
        TaxiAlarmReceiver.setTimeoutListener(this);
        TaxiAlarmReceiver.setTimeFinishListener(this);

        // Clears any car id left selected in the shared OverlayManager by an earlier screen.
        OverlayManager.setCarId("");

        // Asks for nearby cars once at start so the map fills before the first alarm, then pushes
        // the order to cars.
        onRoundCar();
        TaxiSocketManager.getInstance().pushCar(order.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here and cancelling in onStop limits the periodic broadcasts to the time the
        // screen is started.
        AlarmScheduler.setRepeatingAlarm(roundIntent, 0L, 5000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        AlarmScheduler.cancel(roundIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // OverlayManager is used through static calls, so each flag set for this screen is undone
        // here, leaving no cars, route or car id for the next screen.
        assignedCar = null;
        OverlayManager.clearAllLayers();
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        TaxiAlarmReceiver.setRoundCarListener(null);
        TaxiAlarmReceiver.setTimeoutListener(null);
        TaxiAlarmReceiver.setTimeFinishListener(null);
        OverlayManager.setShowCars(false);
        OverlayManager.setShowRoute(false);
        OverlayManager.setCarId("");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxiWaitCancel:
                waitDialog.show();
                break;
            case R.id.topbar_local:
                // Recenters only when a current position is known; the zoom level is kept.
                if (LocationStore.getInstance().hasCurrentPoi()) {
                    MapHolder.moveToKeepZoom(LocationStore.getInstance().getLatLng());
                }
                break;
            case R.id.taxi_map_addl:
                MapHolder.zoom(true);
                break;
            case R.id.taxi_map_deletl:
                MapHolder.zoom(false);
                break;
            // Button on the driver panel, wired in initView; it asks for the driver currently
            // shown, and the progress it opens is dismissed by the cmd 7 reply or a disconnect.
            case R.id.taxi_driver_getCar:
                baseActivity.showProgress("正在联系车辆...");
                TaxiSocketManager.getInstance().selectCar(driverPanel.getDriver().id, order.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(CommonDialog dialog, Bundle extra) {
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(CommonDialog dialog, Bundle extra) {
        // Without an order id nothing is sent and the dialog stays open; otherwise the progress
        // shown here is dismissed by the cmd 4 reply or a disconnect.
        if (!TextUtils.isEmpty(order.getId())) {
            TaxiSocketManager.getInstance().cancelOrder(order.getId(), null);
            dialog.dismiss();
            baseActivity.showProgress(R.string.loading_request);
        }
    }

    @Override
    public boolean handleResponse(Resp.Response response) {
        // Dispatches on the command number in the response head; every branch returns false.
        switch (response.head.cmd) {
            case 2:
                // A login reply carrying an order maps server status 1 to 4 to the local states;
                // only status 3 uses updateOrderAndNotify, and a missing order is treated as a
                // timeout.
                Pojo.Order orderFromServer = response.body.loginRespBody.order;
                if (orderFromServer != null) {
                    if (order != null) {
                        order.setCar(orderFromServer.car);
                        switch (orderFromServer.status) {
                            case 1:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_WAIT_FOR_TAKE);
                                TaxingFrameManager.getInstance().updateOrder(order);
                                OverlayManager.clear();
                                break;
                            case 2:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_TAKEING);
                                TaxingFrameManager.getInstance().updateOrder(order);
                                OverlayManager.clear();
                                break;
                            case 3:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                                TaxingFrameManager.getInstance().updateOrderAndNotify(order);
                                OverlayManager.clear();
                                break;
                            case 4:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                                order.setCause(orderFromServer.reason);
                                TaxingFrameManager.getInstance().updateOrder(order);
                                OverlayManager.clear();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    TaxingFrameManager.getInstance().handleTimeout();
                    ToastUtils.showLongToast("订单超时");
                }
                break;
            case 4://取消订单
                baseActivity.dismissProgress();
                ToastUtils.showLongToast("取消成功");
                TaxingFrameManager.getInstance().handleTimeout();
                break;
            case 6: //刷新地图上车辆信息
                // Example: assignedCar id "A", panel visible, cars [B, C]: the cars are drawn, no
                // id matches so exist stays false and the panel slides out. An empty or null list
                // with a visible assigned car also hides the panel and clears the car layers.
                Pojo.Car[] cars = response.body.radiusRespBody.car;
                boolean needHideDriver = false;
                if (cars == null || cars.length == 0) {
                    needHideDriver = assignedCar != null && VisibilityUtils.isVisible(driverPanel);
                } else {
                    OverlayManager.showCars(CarListConverter.convert(cars));
                    if (assignedCar != null && VisibilityUtils.isVisible(driverPanel)) {
                        boolean exist = false;
                        for (Pojo.Car car : cars) {
                            if (car.id.equals(assignedCar.id)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            needHideDriver = true;
                        }
                    }
                }
                if (needHideDriver) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.taxi_anim_top_remove);
                    driverPanel.startAnimation(animation);
                    VisibilityUtils.setGone(driverPanel);
                }
                if (cars == null || cars.length == 0) {
                    OverlayManager.clearCarLayers();
                }
                break;
            case 5:
                // Pushed order change: status 1 only needs a local order, while status 2 to 4 need
                // a car in the push; status 3 and 4 notify and leave the overlay uncleared.
                Resp.OrderChangePushBody orderChangePushBody = response.body.orderChangePushBody;
                switch (orderChangePushBody.status) {
                    case 1:
                        if (order != null) {
                            order.setCar(orderChangePushBody.car);
                            order.setStatus(Consts.TaxiOrderStatus.STATUS_WAIT_FOR_TAKE);
                            TaxingFrameManager.getInstance().updateOrder(order);
                            OverlayManager.clear();
                        }
                        break;
                    case 2:
                        if (orderChangePushBody.car != null) {
                            order.setCar(orderChangePushBody.car);
                            order.setStatus(Consts.TaxiOrderStatus.STATUS_TAKEING);
                            TaxingFrameManager.getInstance().updateOrder(order);
                            OverlayManager.clear();
                        }
                        break;
                    case 3:
                        if (orderChangePushBody.car != null) {
                            order.setCar(orderChangePushBody.car);
                            order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                            TaxingFrameManager.getInstance().updateOrderAndNotify(order);
                        }
                        break;
                    case 4:
                        if (orderChangePushBody.car != null) {
                            order.setCar(orderChangePushBody.car);
                            order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                            TaxingFrameManager.getInstance().updateOrderAndNotify(order);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                // Updates the marker's count of cars the order was pushed to.
                OverlayManager.setNumber(response.body.orderPushCarRespBody.pushCars);
                break;
            case 7:
                baseActivity.dismissProgress();
                // Reply to selectCar: attaches the chosen car without changing the order status,
                // then passes the order on.
                Resp.SelectCarRespBody selectCarRespBody = response.body.selectCarRespBody;
                if (order != null) {
                    order.setCar(selectCarRespBody.car);
                    TaxingFrameManager.getInstance().updateOrder(order);
                    OverlayManager.clear();
                }
                break;
            case 12://订单超时
                // Server-side timeout, handled the same way as a login reply with no order.
                TaxingFrameManager.getInstance().handleTimeout();
                ToastUtils.showLongToast("订单超时");
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onStateChanged(boolean connected) {
        // On disconnect any pending progress is closed; on reconnect the order is pushed to cars
        // again.
        if (!connected) {
            baseActivity.dismissProgress();
        } else {
            TaxiSocketManager.getInstance().pushCar(order.getId());
        }
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        // Any incoming request shows the timeout toast and returns false.
        ToastUtils.showLongToast("超时");
        return false;
    }

    @Override
    public void onTimeout(Pojo.Car car) {
        // The slide-in animation runs only when the panel is hidden, so repeated calls just swap
        // the driver shown.
        if (!VisibilityUtils.isVisible(driverPanel)) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.taxi_anim_top);
            driverPanel.startAnimation(animation);
            VisibilityUtils.setVisible(driverPanel);
        }
        // Stored so that a later car refresh can hide the panel once this car leaves the list.
        assignedCar = car;
        driverPanel.setDriver(car);
    }

    @Override
    public void onRoundCar() {
        // Sends 1 after onTimeFinish has set the flag, 0 before.
        if (roundCarEnabled) {
            TaxiSocketManager.getInstance().requestRadiusCars(1);
        } else {
            TaxiSocketManager.getInstance().requestRadiusCars(0);
        }
    }

    @Override
    public void onTimeFinish() {
        // The flag makes later onRoundCar calls keep sending 1.
        roundCarEnabled = true;
        // Requests at once with 1 instead of waiting for the next alarm.
        TaxiSocketManager.getInstance().requestRadiusCars(1);
    }
}

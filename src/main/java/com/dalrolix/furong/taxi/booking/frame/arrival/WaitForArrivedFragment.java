/*
 * Shows an order while it waits for its car, reading the order from the fragment arguments and
 * drawing the assigned car on the map. While the fragment is resumed, a repeating alarm for
 * TaxiAlarmReceiver reaches onDriver through the receiver's listener, and onDriver asks
 * TaxiSocketManager for the car's position. handleResponse then moves the car marker, handles
 * cancel results and applies order-status pushes by updating the shared order and passing it to
 * BookingFrameManager. The order field must be set in initView before onViewCreatedHook or any
 * response reads its status.
 */
package com.dalrolix.furong.taxi.booking.frame.arrival;

import android.content.Intent;
import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingFrameManager;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingMainActivity;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.alarm.TaxiAlarmReceiver;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.MoveCarVo;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.frame.dialog.CancelReasonDialog;
import com.dalrolix.furong.taxi.taxing.helper.CarListConverter;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

/**
 * 等待司机到达页面
 */
public class WaitForArrivedFragment extends TaxiBaseFragment implements View.OnClickListener
        , TaxiAlarmReceiver.DriverListener, CancelReasonDialog.OnReasonSubmitListener {

    /**
     * Parcelable order read in initView; handleResponse changes its status in place before passing
     * it on to the order status screen.
     */
    private TaxiOrder order;
    private TaxiDriverPanel driverPanel;//司机信息面板
    /**
     * Created on the first cancel tap and reused after that; onDestroyView dismisses it and drops
     * it.
     */
    private CancelReasonDialog cancelReasonDialog;
    /**
     * Broadcast intent for TaxiAlarmReceiver; onResume schedules this same instance and
     * onDestroyView cancels it.
     */
    private Intent alarmIntent;
    /**
     * Map marker model for the assigned car; it stays null when the order has no car, so onDriver
     * and position replies then do nothing.
     */
    private MoveCarVo car;

    @Override
    protected int getLayoutId() {

        return R.layout.booking_fragment_wait_for_arrived;
    }

    @Override
    protected void onViewCreatedHook() {

        toolBar.setRightVisible(true);

        // Reads order, so order must already be non-null. In the taking status only the title
        // changes; otherwise the cancel action and menu are shown and wired to onClick.
        // handleResponse calls this again when a push moves the order to taking.
        if (order.getStatus() == Consts.TaxiOrderStatus.STATUS_TAKEING) {
            toolBar.setTitleText(R.string.wait_arrival);
        } else {
            toolBar.setTitleText(R.string.wait_taxi);
            toolBar.setRightText(R.string.action_right_cancel);
            toolBar.setMenuVisible(true);
            toolBar.setMode(0);

            toolBar.setOnRightClickListener(this);
            toolBar.setOnMenuClickListener(this);

        }
    }

    @Override
    protected void initView() {

        //闹钟提醒
        alarmIntent = new Intent(baseActivity, TaxiAlarmReceiver.class);
        alarmIntent.setAction("com.dalrolix.furong.taxi.driver");
        // Registering this fragment as the receiver's driver listener lets alarm broadcasts reach
        // onDriver; onDestroyView clears it again.
        TaxiAlarmReceiver.setDriverListener(this);

        order = getArguments().getParcelable("order");
        driverPanel = findViewById(R.id.taxiDriverPanel);
        if (order.getCar() != null) {
            driverPanel.setDriver(order.getCar());
            // The converter takes an array, so the single car is wrapped and the first result is
            // taken; the flag passed to showMovingCar is true only for the taking status.
            car = CarListConverter.convert(new Pojo.Car[]{order.getCar()}).get(0);
            OverlayManager.showMovingCar(car, order.getStatus() == Consts.TaxiOrderStatus.STATUS_TAKEING);
        }
        TouchBlocker.blockTouch(findViewById(R.id.taxiChat_layer));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the alarm with 0L and 5 * 1000 (5000) as its timing arguments;
        // only onDestroyView cancels it.
        AlarmScheduler.setRepeatingAlarm(alarmIntent, 0L, 5 * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the alarm and clearing the listener stops onDriver calls once the view is
        // gone.
        AlarmScheduler.cancel(alarmIntent);
        TaxiAlarmReceiver.setDriverListener(null);
        //清除地图上所有图层
        OverlayManager.clearAllLayers();

        if (cancelReasonDialog != null) {
            cancelReasonDialog.dismiss();
            cancelReasonDialog = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Type 0 goes back to the home frame inside the booking activity, and any other type
        // closes the activity; returning true marks the back press as handled.
        if (BookingMainActivity.getInstance().getType() == 0) {
            BookingFrameManager.getInstance().showHomeFrame();
        } else {
            baseActivity.finishWithRightSlide();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                // The menu tap does the same as a back press.
                if (BookingMainActivity.getInstance().getType() == 0) {
                    BookingFrameManager.getInstance().showHomeFrame();
                } else {
                    baseActivity.finishWithRightSlide();
                }
                break;
            case R.id.toolbar_right:
                if (cancelReasonDialog == null) {
                    cancelReasonDialog = new CancelReasonDialog(baseActivity, true);
                    cancelReasonDialog.setReasonListener(this);
                }
                cancelReasonDialog.show();
                break;
        }
    }

    @Override
    public void onReasonSubmit(String reason) {
        // The progress indicator stays up until a command 4 response dismisses it; the cause is
        // stored on the order now so that later screens receive it.
        baseActivity.showProgress(R.string.loading_request);
        order.setCause(reason);
        TaxiSocketManager.getInstance().cancelOrder(order.getId(), reason);
    }

    @Override
    public boolean handleResponse(Resp.Response response) {
        // Commands are handled as follows: 4 marks the order cancelled by the user, 5 applies a
        // status push, and 9 carries a take-address body with the car position. Any other command
        // is ignored, and false is returned in all cases.
        switch (response.head.cmd) {
            case 4:
                baseActivity.dismissProgress();
                ToastUtils.showLongToast("取消成功");
                order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_USER);
                BookingFrameManager.getInstance().showOrderStatus(order);
                break;
            case 5:
                // Push status 2 only retitles this screen, while 3 and 4 move to the order status
                // screen with the updated order; any other status is ignored.
                switch (response.body.orderChangePushBody.status) {
                    case 2:
                        order.setStatus(Consts.TaxiOrderStatus.STATUS_TAKEING);
                        onViewCreatedHook();
                        break;
                    case 3:
                        order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                        BookingFrameManager.getInstance().showOrderStatus(order);
                        break;
                    case 4:
                        ToastUtils.showLongToast("订单被司机取消");
                        order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                        order.setCause("订单被司机取消");
                        BookingFrameManager.getInstance().showOrderStatus(order);
                        break;
                }
                break;
            case 9:
                Resp.OrderTakeAddressRespBody address = response.body.orderTakeAddressRespBody;
                // The position is skipped when the body is missing or the order had no car.
                if (address != null && car != null) {
                    car.setLat(address.lat);
                    car.setLng(address.lng);
                    OverlayManager.showMovingCar(car, order.getStatus() == Consts.TaxiOrderStatus.STATUS_TAKEING);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onStateChanged(boolean connected) {
        return false;
    }

    @Override
    public void onDriver() {
        if (car != null) {
            // This is the alarm path. The position it asks for is applied when a command 9
            // response arrives.
            TaxiSocketManager.getInstance().sendTakeAddress(car.getId());
        }
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }
}

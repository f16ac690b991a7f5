/*
 * Passenger screen for a taxi order whose car is on its way, or which has already picked the
 * passenger up, drawn over a shared map. initView reads the order from the fragment arguments,
 * copies the assigned car into a MoveCarVo and asks the socket for the car's position. A 5-second
 * repeating alarm keeps sending that request, and each position reply moves the car marker. Socket
 * replies for a cancel, an order-change push or a login reply update the order's status and hand
 * it to TaxingFrameManager for the ended-order screen. The fragment also records voice clips and
 * uploads them as a signed multipart request.
 */
package com.dalrolix.furong.taxi.taxing.frame.arrival;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.alarm.TaxiAlarmReceiver;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.MoveCarVo;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.dialog.CancelReasonDialog;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiRecordPanel;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.widget.TaxiRecordUploadView;
import com.dalrolix.furong.taxi.taxing.frame.widget.TaxiRecordView;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 待上车页面，分为待接和已上来两种状态
 */
public class WaitForArrivalFragment extends TaxiBaseFragment implements View.OnClickListener,
        TaxiAlarmReceiver.DriverListener, CancelReasonDialog.OnReasonSubmitListener,
        TaxiRecordView.OnRecordListener {
    private TaxiDriverPanel driverPanel;
    /**
     * True once the order's status is STATUS_TAKEING; set in initView and onViewCreatedHook, and
     * passed to every showMovingCar call so the car marker matches the pickup state.
     */
    private boolean arrived;
    private CancelReasonDialog reasonDialog;
    private TaxiOrder order;
    /**
     * The same Intent instance is scheduled in onResume and cancelled in onDestroyView, so it must
     * not be replaced between those calls.
     */
    private Intent alarmIntent;
    /**
     * Stays null unless the order has a car with a driver; position replies are ignored while it
     * is null.
     */
    private MoveCarVo car;
    private TaxiRecordPanel recordPanel;
    private TaxiRecordView recordView;
    private TaxiRecordUploadView recordUploadView;
    private View chatLayer;

    @Override
    protected int getLayoutId() {
        return R.layout.taxing_fragment_wait_for_arrived;
    }

    @Override
    protected void onViewCreatedHook() {
        if (order.getStatus() == Consts.TaxiOrderStatus.STATUS_TAKEING) {
            toolBar.setTitleText(R.string.wait_arrival);
            toolBar.setRightVisible(false);
            toolBar.setMenuVisible(false);
            VisibilityUtils.setGone(chatLayer);
            driverPanel.setStatus(1);
            arrived = true;
        } else {
            toolBar.setTitleText(R.string.wait_taxi);
            toolBar.setRightVisible(true);
            VisibilityUtils.setVisible(chatLayer);
            toolBar.setRightText(R.string.action_right_cancel);
            toolBar.setMenuVisible(false);
            // Only the waiting layout wires the right toolbar button, which reaches the
            // R.id.toolbar_right case in onClick to open the cancel dialog.
            toolBar.setOnRightClickListener(this);
        }
    }

    @Override
    protected void initView() {
        alarmIntent = new Intent(baseActivity, TaxiAlarmReceiver.class);
        alarmIntent.setAction("com.dalrolix.furong.taxi.driver");
        // The receiver holds this listener statically; onDestroyView sets it back to null so alarm
        // ticks stop reaching a torn-down fragment.
        TaxiAlarmReceiver.setDriverListener(this);

        // Every later step dereferences order, so the fragment needs this "order" argument.
        order = getArguments().getParcelable("order");
        driverPanel = findViewById(R.id.taxiDriverPanel);
        driverPanel.setPassengerState(1);
        driverPanel.setDriver(order.getCar());
        driverPanel.setTaxingPhoneOnclic(this);
        // The passenger marker goes at the order's from-coordinates and the start marker at its
        // end-coordinates.
        OverlayManager.showPassengerMarker(order.getFromLat(), order.getFromLng(), false, 0);
        OverlayManager.showStartMarker(order.getEndLat(), order.getEndLng());

        recordPanel = findViewById(R.id.taxiRecordPanel);
        recordView = findViewById(R.id.taxing_record);
        recordView.setOnRecordListener(this);
        recordUploadView = findViewById(R.id.taxing_upload);
        recordUploadView.setOnClickListener(this);
        chatLayer = findViewById(R.id.taxiChat_layer);
        TouchBlocker.blockTouch(this.findViewById(R.id.taxiChat_layer));
        findViewById(R.id.taxi_map_addl).setOnClickListener(this);
        findViewById(R.id.taxi_map_deletl).setOnClickListener(this);
        findViewById(R.id.topbar_local).setOnClickListener(this);
        // The car is copied only when both the car and its driver are present. The first
        // take-address request is sent here, and the camera centres at zoom 16 on the car's last
        // known position before any socket reply arrives.
        if (order.getCar() != null && order.getCar().driver != null) {
            car = new MoveCarVo();
            car.setTelephone(order.getCar().telephone);
            car.setCompany(order.getCar().company);
            car.setStatus(order.getCar().status);
            car.setCarno(order.getCar().licence);
            car.setId(order.getCar().id);
            car.setSpeed(order.getCar().speed);
            car.setLat(order.getCar().lat);
            car.setLng(order.getCar().lng);
            arrived = order.getStatus() == Consts.TaxiOrderStatus.STATUS_TAKEING;
            TaxiSocketManager.getInstance().sendTakeAddress(order.getCar().id);
            MapHolder.moveCamera(new LatLng(car.getLat(), car.getLng()), 16);
            OverlayManager.showMovingCar(car, arrived);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts at delay 0 and repeats every 5 * 1000 = 5000 ms; ticks go to TaxiAlarmReceiver,
        // which has this fragment registered as its DriverListener.
        AlarmScheduler.setRepeatingAlarm(alarmIntent, 0, 5 * 1000);
    }

    @Override
    public void onDestroyView() {
        // Teardown uses the same alarmIntent so the cancel matches the scheduled alarm. It clears
        // the map layers this screen added and dismisses the dialog so it does not outlive the
        // view.
        super.onDestroyView();
        recordView.release();
        AlarmScheduler.cancel(alarmIntent);
        TaxiAlarmReceiver.setDriverListener(null);
        OverlayManager.clearAllLayers();
        if (reasonDialog != null) {
            reasonDialog.dismiss();
            reasonDialog = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // When confirmExit returns true, the home screen is launched and the process exits. The
        // method returns true in both cases, so back never pops this fragment.
        if (BaseApplication.getInstance().confirmExit()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            System.exit(0);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_local:
                if (LocationStore.getInstance().hasCurrentPoi()) {
                    MapHolder.moveToKeepZoom(LocationStore.getInstance().getLatLng());
                }
                break;
            case R.id.toolbar_right:   //取消订单
                // The dialog is created once and reused for later taps until onDestroyView clears
                // it.
                if (reasonDialog == null) {
                    reasonDialog = new CancelReasonDialog(baseActivity, true);
                    reasonDialog.setReasonListener(this);
                }
                reasonDialog.show();
                break;
            case R.id.taxing_phone:
                // ACTION_DIAL only fills in the number and does not place the call; an empty or
                // missing telephone shows a toast instead.
                if (order.getCar() != null && !TextUtils.isEmpty(order.getCar().telephone)) {
                    String phoneNumber = order.getCar().telephone;
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    ActivityStarter.startSlide(baseActivity, dialIntent);
                } else {
                    ToastUtils.showLongToast("司机尚未登记电话号码");
                }
                break;
            case R.id.taxi_map_addl:
                MapHolder.zoom(true);
                break;
            case R.id.taxi_map_deletl:
                MapHolder.zoom(false);
                break;
            // Tapping the failed or finished upload view is how the user gets the record button
            // back.
            case R.id.taxing_upload:  // 收起上传状态，恢复录音按钮
                recordUploadView.hide();
                VisibilityUtils.setVisible(recordView);
                break;
        }
    }

    @Override
    public void onReasonSubmit(String reason) {  // 提交取消意图
        // The progress shown here is dismissed either by the cmd 4 reply in handleResponse or by a
        // disconnect in onStateChanged.
        if (!TextUtils.isEmpty(reason)) {
            baseActivity.showProgress(R.string.loading_request);
            order.setCause(reason);
            TaxiSocketManager.getInstance().cancelOrder(order.getId(), reason);
        } else {
            ToastUtils.showLongToast("原因不能为空");
        }
    }

    /**
     * Returns the wall-clock time the copy took in milliseconds; for example, a start at 1000 and
     * an end at 2500 returns 1500. Both streams are closed by try-with-resources even when read or
     * write throws, and the exception then propagates to the caller. destFile is overwritten.
     */
    public long copyFile(File srcFile, File destFile) throws Exception {
        Date startDate = new Date();
        try (FileInputStream in = new FileInputStream(srcFile);
             FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[2 * 1024 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        }
        Date endDate = new Date();
        return endDate.getTime() - startDate.getTime();
    }

    @Override
    public void uploadRecording(File file) {
        // The recording is copied to one fixed name in the tmp dir, so each upload overwrites the
        // previous copy. If the copy fails, the record button is hidden and the failed state is
        // shown, and no request is sent.
        File tmpDir = FileUtils.getTmpDir();
        File destFile = new File(tmpDir, "FILE_audioss");
        try {
            copyFile(file, destFile);
        } catch (Exception e) {
            e.printStackTrace();
            recordPanel.dismiss();
            VisibilityUtils.setGone(recordView);
            recordUploadView.showFailed();
            return;
        }
        recordPanel.dismiss();

        // The file part is keyed by ApiClient.contentDisposition and the other parts by plain
        // field names. order.getCar() is dereferenced here, so an order without a car cannot reach
        // the request.
        Map requestBodyMap = new HashMap<>();
        requestBodyMap.put(ApiClient.contentDisposition("file", destFile), ApiClient.createImageBody(destFile));
        requestBodyMap.put("passengerid", ApiClient.createTextBody(UserSession.getInstance().getUserId()));
        requestBodyMap.put("orderid", ApiClient.createTextBody(order.getId()));
        requestBodyMap.put("tmlid", ApiClient.createTextBody(order.getCar().id));
        requestBodyMap.put("telno", ApiClient.createTextBody(UserSession.getInstance().getMobile()));
        requestBodyMap.put("token", ApiClient.createTextBody(UserSession.getInstance().getToken()));
        // The sign is the upper-case MD5 hex of mobile, token, user id, order id and car id joined
        // with no separators in exactly this order; reordering or adding a field yields a
        // different digest.
        requestBodyMap.put("sign", ApiClient.createTextBody(Digests.Md5Hex.md5Hex((UserSession.getInstance().getMobile()
                + UserSession.getInstance().getToken() + UserSession.getInstance().getUserId()
                + order.getId() + order.getCar().id).getBytes()).toUpperCase()));

        ApiClient.getInstance().upload(RequestCodes.UPLOAD_RECORD, requestBodyMap, new RequestCallback() {
            @Override
            public void onStart() {
                VisibilityUtils.setGone(recordView);
                recordUploadView.showProgress();
            }

            @Override
            public void onCompleted() {
                // Deletes both the original recording and the tmp copy.
                file.getAbsoluteFile().delete();
                destFile.getAbsoluteFile().delete();
            }

            @Override
            public void onError(Throwable e) {
                VisibilityUtils.setGone(recordView);
                recordUploadView.showFailed();
            }

            @Override
            public void onSuccess(BaseRequest request) {
                RequestHelper requestHelper = (RequestHelper) request;
                // Only code 200 counts as success and brings back the record button; any other
                // code keeps the failed view and shows the server's message.
                if (requestHelper.getCode() == 200) {
                    recordUploadView.hide();
                    VisibilityUtils.setVisible(recordView);
                } else {
                    VisibilityUtils.setGone(recordView);
                    recordUploadView.showFailed();
                    ToastUtils.showLongToast(requestHelper.getMessage());
                }
            }
        });
    }

    @Override
    public void onRecordingStateChanged(boolean recording) {
        if (recording) {
            recordPanel.showUpglideHint();
        } else {
            recordPanel.showSlipHint();
        }
    }

    @Override
    public void showRecordPanel() {
        recordPanel.showUpglideHint();
    }

    @Override
    public void dismissRecordPanel() {
        recordPanel.dismiss();
    }

    @Override
    public boolean handleResponse(Resp.Response response) {
        // Dispatches on the reply's cmd; any cmd not listed falls through and nothing changes.
        switch (response.head.cmd) {
            // Reply to the cancel sent from onReasonSubmit: clears the progress and ends the order
            // as cancelled by the user.
            case 4: {
                baseActivity.dismissProgress();
                ToastUtils.showLongToast("取消成功");
                order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_USER);
                TaxingFrameManager.getInstance().showEndedOrder(order);
                break;
            }
            case 5: {
                Resp.OrderChangePushBody push = response.body.orderChangePushBody;
                // Status 2 stores the pushed value and re-runs onViewCreatedHook for the picked-up
                // layout. Status 3 ends the order as complete, and status 4 ends it as cancelled
                // by the driver with a fixed cause. Other values are ignored.
                switch (push.status) {
                    case 2:
                        order.setStatus(push.status);
                        onViewCreatedHook();
                        driverPanel.setStatus(1);
                        break;
                    case 3:
                        order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                        TaxingFrameManager.getInstance().showEndedOrder(order);
                        break;
                    case 4:
                        ToastUtils.showLongToast("订单被司机取消");
                        order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                        order.setCause("订单被司机取消");
                        TaxingFrameManager.getInstance().showEndedOrder(order);
                        break;
                }
                break;
            }
            case 2: {
                // No order in the login reply means no active order remains, so it is treated as
                // complete. Otherwise the same 2/3/4 mapping as the push applies, except that a
                // driver cancel takes its cause from the server's reason.
                Pojo.Order orderFromServer = response.body.loginRespBody.order;
                if (orderFromServer != null) {
                    if (order != null) {
                        switch (orderFromServer.status) {
                            case 2:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_TAKEING);
                                onViewCreatedHook();
                                driverPanel.setStatus(1);
                                break;
                            case 3:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                                TaxingFrameManager.getInstance().showEndedOrder(order);
                                break;
                            case 4:
                                order.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                                order.setCause(orderFromServer.reason);
                                TaxingFrameManager.getInstance().showEndedOrder(order);
                                break;
                        }
                    }
                } else {
                    order.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                    TaxingFrameManager.getInstance().showEndedOrder(order);
                }
                break;
            }
            case 9: {
                Resp.OrderTakeAddressRespBody orderTakeAddressRespBody = response.body.orderTakeAddressRespBody;
                // Each reply moves the marker to the new coordinates and uses the current arrived
                // flag, so a pickup that happens between replies is reflected in the next move.
                if (orderTakeAddressRespBody != null && car != null) {
                    car.setLat(orderTakeAddressRespBody.lat);
                    car.setLng(orderTakeAddressRespBody.lng);
                    OverlayManager.showMovingCar(car, arrived);
                }
                break;
            }
        }
        // Returns false for every cmd, including the ones handled above.
        return false;
    }

    @Override
    public boolean onStateChanged(boolean connected) {
        // On a disconnect the cancel's cmd 4 reply may never come, so the progress is dismissed
        // here.
        if (!connected) {
            baseActivity.dismissProgress();
        }
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }

    @Override
    public void onDriver() {      //发出索要位置的信号
        // Runs on each alarm tick and dereferences order.getCar(). With an empty car id the toast
        // repeats every 5 seconds until the alarm is cancelled.
        if (!TextUtils.isEmpty(order.getCar().id)) {
            TaxiSocketManager.getInstance().sendTakeAddress(order.getCar().id);
        } else {
            ToastUtils.showLongToast("接单司机id 为空");
        }
    }
}

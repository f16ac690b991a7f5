/*
 * Waits for a driver to take the order passed in the "order" argument. initView shows the order,
 * asks the socket to push it to cars and prepares a cancel dialog. Socket responses then update
 * the pushed-car count, leave the screen after a cancel, or move to the progress or status frame
 * when the order's status changes. The message panel's confirm button posts the tip and remark to
 * BOOKING_MODIFY and copies them into the order only on code 200.
 */
package com.dalrolix.furong.taxi.booking.frame.arrival;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.dialog.CommonDialog;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.BookingMsgPanel;
import com.dalrolix.furong.taxi.booking.frame.panel.BookingWaitAnswerPanel;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingFrameManager;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.protocol.UrlConfig;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.HashMap;
import java.util.Map;

public class BookingWaitFragment extends TaxiBaseFragment implements View.OnClickListener,
        CommonDialog.OnPositiveNegativeListener{
    private CommonDialog waitDialog;
    private TaxiOrder taxiOrder;
    /**
     * The last pushed-car count from a cmd 8 response. It starts at 0 and is shown again if the
     * view is rebuilt while the fragment is kept.
     */
    private int count;

    private BookingWaitAnswerPanel waitAnswerPanel;
    private BookingMsgPanel msgPanel;
    /**
     * Sends the panel's current tip and remark; a null remark is sent as an empty string.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int tip = msgPanel.getTip();
            final String remark = msgPanel.getRemark() == null ? "" : msgPanel.getRemark();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orderid", taxiOrder.getId());
            params.put("tip", tip);
            params.put("remark", remark);
            ApiClient.getInstance().post(UrlConfig.BOOKING_MODIFY, params, new RequestCallback() {
                @Override
                public void onStart() {
                    // The progress opens when the request starts and closes in onCompleted or
                    // onError.
                    baseActivity.showProgress(R.string.loading_request);
                }

                @Override
                public void onCompleted() {
                    baseActivity.dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showConnectError();
                    baseActivity.dismissProgress();
                }

                @Override
                public void onSuccess(BaseRequest request) {
                    RequestHelper helper = (RequestHelper) request;
                    // Only code 200 copies the new values into the order and back into the panel;
                    // the server message is shown as a toast either way.
                    if (helper.getCode() == 200) {
                        taxiOrder.setTip(tip);
                        taxiOrder.setRemark(remark);
                        msgPanel.setTip(tip);
                        msgPanel.setRemark(remark);
                    }
                    ToastUtils.showLongToast(helper.getMessage());
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.booking_fragment_wait_for_answer;
    }

    @Override
    protected void initView() {
        taxiOrder = getArguments().getParcelable("order");

        waitAnswerPanel = findViewById(R.id.bookingWaitAnswerPanel);
        waitAnswerPanel.setTaxiOrder(taxiOrder);
        waitAnswerPanel.setPushNumber(count);

        msgPanel = findViewById(R.id.bookingMsgPanel);
        // The panel is given this fragment as its target, and its results come back through
        // onActivityResult below.
        msgPanel.setTargetFragment(this);
        msgPanel.setTip(taxiOrder.getTip());
        msgPanel.setRemark(taxiOrder.getRemark());
        msgPanel.setOnConfitmClickListener(confirmListener);
        // The push request is sent each time initView runs.
        TaxiSocketManager.getInstance().pushCar(taxiOrder.getId());

        waitDialog = new CommonDialog(baseActivity);
        // The dialog asks the user to confirm cancelling: the positive button runs
        // onPositiveClick, and the negative one only closes the dialog.
        waitDialog.setCancelable(true);
        waitDialog.setSingleMode(false);
        waitDialog.setContentText(R.string.wait_answer_dialog);
        waitDialog.setPositiveText(R.string.wait_cancel);
        waitDialog.setNegativeText(R.string.wait_no_cancel);
        waitDialog.setListener(this);
    }


    @Override
    protected void onViewCreatedHook() {
        toolBar.setTitleText(R.string.kit_recive);
        toolBar.setMode(0);
        toolBar.setRightText(R.string.action_right_cancel);
        toolBar.setOnMenuClickListener(this);
        toolBar.setOnRightClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All map overlays are cleared, and the dialog is dismissed with the view.
        OverlayManager.clearAllLayers();
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the message panel without checking the request code.
        msgPanel.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onBackPressed() {
        baseActivity.finishWithFadeOut();
        return true;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu: {
                onBackPressed();
                break;
            }
            case R.id.toolbar_right:
                // The toolbar's right action opens the cancel dialog; nothing is sent until its
                // positive button is pressed.
                waitDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(CommonDialog dialog, Bundle bundle) {
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(CommonDialog dialog, Bundle bundle) {
        dialog.dismiss();
        // The progress stays up until the cmd 4 response closes it and leaves the screen.
        baseActivity.showProgress(R.string.loading_request);
        TaxiSocketManager.getInstance().cancelOrder(taxiOrder.getId(), null);
    }

    @Override
    public boolean handleResponse(Resp.Response response) {
        // cmd 4 confirms the cancel, so the progress closes, a toast shows and the screen is left
        // through onBackPressed.
        if (response.head.cmd == 4) {
            baseActivity.dismissProgress();
            ToastUtils.showLongToast("取消成功");
            onBackPressed();
        } else if (response.head.cmd == 8) {
            count = response.body.orderPushCarRespBody.pushCars;
            waitAnswerPanel.setPushNumber(count);
        } else if (response.head.cmd == 5) {
            Resp.OrderChangePushBody push = response.body.orderChangePushBody;
            // A status push copies the car if one is present, then switches on status: 1 or 2 keep
            // that status and open the progress frame; 3 becomes COMPLETE and 4 becomes cancelled
            // by the driver with a cause text, both opening the status frame. Other values change
            // nothing but the car.
            if (push.car != null) {
                taxiOrder.setCar(push.car);
            }
            switch (push.status) {
                case 1:
                case 2:
                    taxiOrder.setStatus(push.status);
                    BookingFrameManager.getInstance().showOrderProgress(taxiOrder);
                    break;
                case 3:
                    taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_COMPLETE);
                    BookingFrameManager.getInstance().showOrderStatus(taxiOrder);
                    break;
                case 4:
                    taxiOrder.setStatus(Consts.TaxiOrderStatus.STATUS_CANCEL_BY_DRIVER);
                    taxiOrder.setCause("订单被司机取消");
                    BookingFrameManager.getInstance().showOrderStatus(taxiOrder);
                    break;
                default:
                    break;
            }
        }
        // Returns false for every response.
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
}

/*
 * Shows the end of a trip for the order passed in the "order" argument: the driver panel, then
 * either a closed-trip block with its cause or a completed-trip block with tip and rating. A
 * rating from the rated panel goes to onEvaluate, which posts a signed COMMENT request and locks
 * the panel when the server answers 200. The toolbar share button is shown only for completed or
 * evaluated orders, and it opens a share dialog created on first use. The socket hooks do nothing
 * here.
 */
package com.dalrolix.furong.taxi.booking.frame.arrival;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.dialog.ShareDialog;
import com.dalrolix.furong.common.component.widget.LineTextView;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingFrameManager;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingMainActivity;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.frame.dialog.ComplaintDialog;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiEvaluatePanel;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiRatedPanel;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户评价
 */
public class BookingEndedFragment extends TaxiBaseFragment implements View.OnClickListener,
        ComplaintDialog.OnComplaintSubmitListener, TaxiEvaluatePanel.EvaluateListener {
    private TaxiDriverPanel driverPanel;
    private ViewStub closeStub;
    private ViewStub completeStub;
    private ShareDialog shareDialog;
    private ComplaintDialog complaintDialog;
    /**
     * Read from the arguments in initView; onViewCreatedHook and onEvaluate need it set, so
     * initView must run first.
     */
    private TaxiOrder order;
    /**
     * Only set for completed or evaluated orders, since the closed-trip layout has no rating
     * panel.
     */
    private TaxiRatedPanel ratedPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.taxing_fragment_ended;
    }

    @Override
    protected void initView() {
        order = getArguments().getParcelable("order");
        driverPanel = findViewById(R.id.taxiDriver);
        driverPanel.setStatueEnable(false);
        // Car details are set only when the order carries a car; otherwise the panel keeps its
        // layout defaults.
        if (order.getCar() != null) {
            driverPanel.setDriver(order.getCar());
        }
        closeStub = findViewById(R.id.taxi_ended_close);
        completeStub = findViewById(R.id.taxi_ended_complete);
        // Any status other than COMPLETE or ECALUATE counts as closed. Only one of the two stubs
        // is inflated, and a ViewStub can be inflated just once.
        if (order.getStatus() != Consts.TaxiOrderStatus.STATUS_COMPLETE && order.getStatus() != Consts.TaxiOrderStatus.STATUS_ECALUATE) {
            //行程关闭
            View view = closeStub.inflate();
            LineTextView closeLine = view.findViewById(R.id.taxi_close_line);
            closeLine.setText(R.string.taxing_close_order);
            TextView closeTip = view.findViewById(R.id.taxi_close_cause);
            closeTip.setText(order.getCause());
            toolBar.setRightVisible(false);
        } else {
            //行程结束
            View view = completeStub.inflate();
            TextView completeTip = view.findViewById(R.id.taxi_complete_tip);
            // A zero tip leaves the tip line at its layout visibility; a non-zero tip is shown
            // through booking_tip_format.
            if (order.getTip() != 0) {
                VisibilityUtils.setVisible(completeTip);
                completeTip.setText(ResourceUtil.getString(R.string.booking_tip_format, order
                        .getTip()));
            }
            LineTextView completeLine = view.findViewById(R.id.taxi_complete_line);
            completeLine.setText(R.string.taxing_complete_order);
            ratedPanel = view.findViewById(R.id.taxi_ratedPanel);
            ratedPanel.setOnRatedCliclistener(new TaxiRatedPanel.RatedListener() {
                @Override
                public void onRated(float rating) {
                    // The float rating is truncated, e.g. 3.5 becomes 3, and anything below 1
                    // becomes 0, which onEvaluate rejects.
                    onEvaluate((int) rating);
                }
            });
            toolBar.setRightVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open dialogs are dismissed and dropped with the view so none outlives it; a later share
        // tap builds a new one.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        if (complaintDialog != null) {
            complaintDialog.dismiss();
        }
        complaintDialog = null;
    }

    @Override
    protected void onViewCreatedHook() {
        toolBar.setMode(0);
        toolBar.setMenuVisible(true);
        toolBar.setTitleText(R.string.route_detail);
        toolBar.setRightIcon(R.drawable.ico_taxing_share);
        // Same status test as initView, so the share button stays hidden for closed orders.
        if (order.getStatus() != Consts.TaxiOrderStatus.STATUS_COMPLETE && order.getStatus() != Consts.TaxiOrderStatus.STATUS_ECALUATE) {
            toolBar.setRightVisible(false);
        }

        toolBar.setOnMenuClickListener(this);
        toolBar.setOnRightClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Type 0 returns to the home frame inside the same activity, and any other type closes the
        // activity. Returning true marks the back press as handled.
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
            case R.id.toolbar_menu: {
                onBackPressed();
                break;
            }
            case R.id.toolbar_right:
                // The share dialog is created on the first tap and reused after that.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(baseActivity);
                }
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplaintSubmit(String reason) {
    }

    /**
     * 提交评价后发起的请求
     */
    @Override
    public void onEvaluate(int rate) {
        // A rating of 0 is refused with a toast, and no request is sent.
        if (rate == 0) {
            ToastUtils.showLongToast("评分不能为空");
            return;
        }
        // The progress shown here is closed in onCompleted or onError, since onStart does nothing.
        baseActivity.showProgress(R.string.loading_request);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", order.getId());
        params.put("score", rate);
        params.put("comment", "");
        // The sign is the upper-case hex MD5 of the text of order.getId() + rate, encoded with the
        // platform charset; whether that is a sum or a joined string depends on the type getId
        // returns.
        params.put("sign", Digests.Md5Hex.md5Hex((order.getId() + rate).getBytes()).toUpperCase());
        ApiClient.getInstance().post(RequestCodes.COMMENT, params, new RequestCallback() {
            @Override
            public void onStart() {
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
                // Only code 200 locks the rating panel; any other code shows the server message
                // and leaves the panel open for another try.
                if (helper.getCode() == 200) {
                    ratedPanel.lockRating();
                } else {
                    ToastUtils.showLongToast(helper.getMessage());
                }
            }
        });
    }


    @Override
    public boolean handleResponse(Resp.Response response) {
        // All three socket hooks return false and take no action.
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

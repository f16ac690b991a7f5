/*
 * Shows the detail page for a taxi order that is complete, evaluated or closed, built from the
 * TaxiOrder passed in the arguments under "order". A completed order gets a rating panel and a
 * "more" toolbar button that opens the complaint view, while any other status shows the close
 * cause. Submitting a rating posts a signed COMMENT request, and a rating of 2 or less then opens
 * the CancelReasonDialog, whose reason is posted as a signed COMPLAIN request. The order field is
 * nulled in onDestroyView, so callbacks that arrive later return early.
 */
package com.dalrolix.furong.taxi.taxing.frame.arrival;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.LineTextView;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.home.menu.MyOrderActivity;
import com.dalrolix.furong.home.menu.OrderFragmentManager;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.frame.dialog.CancelReasonDialog;
import com.dalrolix.furong.taxi.taxing.frame.dialog.ComplaintDialog;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiRatedPanel;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.frame.widget.ComplainView;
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
 * 类功能描述：订单结束
 */
public class EndedOrderFragment extends TaxiBaseFragment implements View.OnClickListener, View.OnTouchListener, CancelReasonDialog.OnReasonSubmitListener, ComplaintDialog.OnComplaintSubmitListener, TaxiRatedPanel.RatedListener {
    /**
     * Set in initView and read by almost every handler, so those handlers need initView to have
     * run first.
     */
    private TaxiOrder order;
    /**
     * Assigned only for complete or evaluated orders, so it stays null on the close page.
     */
    private TaxiRatedPanel ratedPanel;
    /**
     * Created lazily and shared by the taxi_pop2 click and the low-rating path, so both show the
     * same dialog in complaint mode (cancelMode false).
     */
    private CancelReasonDialog cancelDialog;
    private ComplainView complainView;

    /**
     * Ignores every socket response, connection state and request, and always returns false for
     * each.
     */
    @Override
    public boolean handleResponse(Resp.Response response) {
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
    protected int getLayoutId() {
        return R.layout.taxing_fragment_ended;
    }

    /**
     * Throws if the arguments are missing or hold no "order" parcelable, because order is read
     * straight away.
     */
    @Override
    protected void initView() {
        // An OnTouchListener that returns true consumes every touch on the content view.
        contentView.setOnTouchListener(this);
        order = getArguments().getParcelable("order");
        TaxiDriverPanel driverPanel = findViewById(R.id.taxiDriver);
        driverPanel.setBackgroundResource(R.color.white);
        driverPanel.hideActionButtons();
        driverPanel.setStatueEnable(false);
        driverPanel.setDriver(order.getCar());

        ViewStub closeStub = findViewById(R.id.taxi_ended_close);
        ViewStub completeStub = findViewById(R.id.taxi_ended_complete);
        complainView = new ComplainView();
        complainView.setListener(this);
        // STATUS_COMPLETE and STATUS_ECALUATE inflate the completion stub, and every other status
        // inflates the close stub.
        if (order.getStatus() == Consts.TaxiOrderStatus.STATUS_COMPLETE || order.getStatus() == Consts.TaxiOrderStatus.STATUS_ECALUATE) {
            View view = completeStub.inflate();
            LineTextView lineTextView = view.findViewById(R.id.taxi_complete_line);
            lineTextView.setText(R.string.taxing_complete_order);
            // The rated panel lives inside the inflated completion layout, so it can only be found
            // after inflate().
            ratedPanel = findViewById(R.id.taxi_ratedPanel);
            ratedPanel.setOnRatedCliclistener(this);
            toolBar.setRightVisible(true);
            if (order.getCommentHelper() != null) {
                ratedPanel.showRating(order.getCommentHelper().content, order.getCommentHelper().score);
            }
        } else {
            View view = closeStub.inflate();
            LineTextView lineTextView = view.findViewById(R.id.taxi_close_line);
            lineTextView.setText(R.string.taxing_close_order);
            TextView textView = view.findViewById(R.id.taxi_close_cause);
            textView.setText(order.getCause());
            toolBar.setRightVisible(false);
        }
    }

    /**
     * Nulling order makes any pending request callback return without touching the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        order = null;
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    /**
     * Repeats the status test from initView to show the right button, so it depends on order
     * already being set.
     */
    @Override
    protected void onViewCreatedHook() {
        toolBar.setMode(0);
        toolBar.setMenuVisible(true);
        toolBar.setTitleText(R.string.route_detail);
        toolBar.setRightText("更多");
        toolBar.setRightVisible(order.getStatus() == Consts.TaxiOrderStatus.STATUS_COMPLETE || order.getStatus() == Consts.TaxiOrderStatus.STATUS_ECALUATE);
        toolBar.setOnMenuClickListener(this);
        toolBar.setOnRightClickListener(this);
    }

    /**
     * Type 0 goes back inside TaxingFrameManager, and any other type closes the whole activity, so
     * the event is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (TaxingMainActivity.getInstance().getType() == 0) {
            TaxingFrameManager.getInstance().goBack();
        } else {
            TaxingMainActivity.getInstance().finishWithRightSlide();
        }
        return true;
    }

    /**
     * Besides returning true, this restores the MyOrderActivity toolbar and removes this fragment
     * from OrderFragmentManager, the same steps as the menu click when skip is 1000.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        MyOrderActivity.getInstance().setupToolbar();
        OrderFragmentManager.getInstance().setOrderDetailOpen(false);
        OrderFragmentManager.getInstance().removeFragment(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                // A skip of 1000 means the page is removed from OrderFragmentManager instead of
                // going back.
                if (order.getSkip() != 1000) {
                    onBackPressed();
                } else {
                    MyOrderActivity.getInstance().setupToolbar();
                    OrderFragmentManager.getInstance().setOrderDetailOpen(false);
                    OrderFragmentManager.getInstance().removeFragment(this);
                }

                break;
            // Passes the current complain value, which onReasonSubmit sets to 1 on success.
            case R.id.toolbar_right:
                complainView.init(getActivity());
                complainView.show(toolBar.getToolBarRightText(), order.getComplain());
                break;
            case R.id.taxi_pop2:
                if (cancelDialog == null) {
                    cancelDialog = new CancelReasonDialog(getActivity(), false);
                    cancelDialog.setReasonListener(this);
                }
                cancelDialog.show();
                break;
        }
    }

    /**
     * Complaint submissions from ComplaintDialog are ignored here.
     */
    @Override
    public void onComplaintSubmit(String reason) {

    }

    /**
     * Posts the rating once, then routes on the result: 2.0 or less opens the reason dialog, while
     * 2.5, for example, goes back unless skip is 1000.
     */
    @Override
    public void onRated(final float rating) {
        // A zero rating is rejected with a toast and nothing is sent.
        if (rating == 0.0f) {
            ToastUtils.showLongToast("评分不能为空");
        } else if (!ClickGuard.isRapidClick()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orderid", order.getId());
            params.put("score", rating);
            params.put("comment", "");
            // The sign is the upper-case MD5 hex of the order id joined with the rating, with the
            // comment always left empty.
            String md5 = Digests.Md5Hex.md5Hex((order.getId() + rating).getBytes()).toUpperCase();
            params.put("sign", md5);
            ApiClient.getInstance().post(RequestCodes.COMMENT, params, new RequestCallback() {
                @Override
                public void onSuccess(BaseRequest request) {
                    if (order == null) {
                        return;
                    }
                    RequestHelper helper = (RequestHelper) request;
                    if (helper.getCode() == 200) {
                        // Locking happens only on code 200, so a failed post leaves the rating
                        // editable.
                        ratedPanel.lockRating();
                        if (rating <= 2.0f) {
                            //弹出投诉或原因窗口
                            if (cancelDialog == null) {
                                cancelDialog = new CancelReasonDialog(getActivity(), false);
                                cancelDialog.setReasonListener(EndedOrderFragment.this);
                            }
                            cancelDialog.show();
                        } else {
                            if (order.getSkip() != 1000) {
                                TaxingFrameManager.getInstance().goBack();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(helper.getMessage());
                    }
                }

                // Progress is dismissed in both onError and onCompleted, so it is cleared on
                // either outcome.
                @Override
                public void onError(Throwable e) {
                    ToastUtils.showConnectError();
                    baseActivity.dismissProgress();
                }

                @Override
                public void onCompleted() {
                    baseActivity.dismissProgress();
                }

                @Override
                public void onStart() {
                    baseActivity.showProgress(R.string.loading_request);
                }
            });
        }
    }

    /**
     * Always consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Posts the chosen reason as a complaint for this order and passenger. The sign is the
     * upper-case MD5 of reason, order id and user id concatenated, so reason "late", id 42 and
     * user 7 hash "late427".
     */
    @Override
    public void onReasonSubmit(final String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", order.getId());
        params.put("passengerid", UserSession.getInstance().getUserId());
        params.put("complain", reason);
        String md5 = Digests.Md5Hex.md5Hex((reason + order.getId() + UserSession.getInstance().getUserId()).getBytes()).toUpperCase();
        params.put("sign", md5);
        ApiClient.getInstance().post(RequestCodes.COMPLAIN, params, new RequestCallback() {
            @Override
            public void onSuccess(BaseRequest request) {
                if (order == null) {
                    return;
                }
                RequestHelper helper = (RequestHelper) request;
                // Only success dismisses the dialog and marks the order as complained, and a
                // failure leaves the dialog open with the server message.
                if (helper.getCode() == 200) {
                    cancelDialog.dismiss();
                    order.setComplain(1);
                    if (order.getSkip() != 1000) {
                        TaxingFrameManager.getInstance().goBack();
                    }
                } else {
                    ToastUtils.showLongToast(helper.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showConnectError();
                baseActivity.dismissProgress();
            }

            @Override
            public void onCompleted() {
                baseActivity.dismissProgress();
            }

            @Override
            public void onStart() {
                baseActivity.showProgress(R.string.loading_request);
            }
        });
    }
}

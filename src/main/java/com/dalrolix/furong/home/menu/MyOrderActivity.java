/*
 * Shows the passenger's order history as a paged list with swipe-to-delete, five orders per
 * request, and signs each HTTP request with the uppercase MD5 hex of its key fields. loadOrders
 * adds each page to the shared orders list that MyOrderAdapter draws, and moves page forward only
 * when a full page arrives. onSlideViewClick deletes an order on the server and then removes it
 * from the list. onItemClick fetches one order's detail and hands it to OrderFragmentManager to
 * display. The static instance is set in onCreate so OrderFragmentManager can reach this
 * activity's fragment manager, and the activity listens to the taxi socket until onDestroy.
 */
package com.dalrolix.furong.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.widget.slide.SlideListView;
import com.dalrolix.furong.common.constant.Consts;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.home.menu.adapter.MyOrderAdapter;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.http.helper.SimpleOrderHelper;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, SlideListView.OnSlideListener, TcpClient.MessageListener {

    private SlideListView listView;
    private MyOrderAdapter orderAdapter;
    private List<SimpleOrderHelper> orders;
    /**
     * The 1-based page that loadOrders asks for next; it rises only when exactly five orders come
     * back and goes back to 1 in onActivityResult.
     */
    private int page = 1;
    private TextView emptyText;
    /**
     * Read by OrderFragmentManager.initFragmentManager, which loops until this is non-null.
     */
    private static MyOrderActivity instance;

    public static MyOrderActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity_myorder);
        // Set before the list is built so OrderFragmentManager can take this activity's support
        // fragment manager once a detail is shown.
        instance = this;
        toolBar = findViewById(R.id.toolBar);
        toolBar.setMode(0);
        toolBar.setTitleBackgroundResource(0);
        toolBar.setTitleText(R.string.menu_history);
        toolBar.setRightVisible(false);
        toolBar.setMenuVisible(true);

        setupToolbar();

        listView = findViewById(R.id.slideListView);

        orders = new ArrayList<>();
        orderAdapter = new MyOrderAdapter(this, orders);
        orderAdapter.setOnSlideListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnSlideListener(this);
        listView.setAdapter(orderAdapter);
        emptyText = findViewById(R.id.list_empty_text);
        VisibilityUtils.setGone(emptyText);
        // The empty message and the footer both stay hidden until the first load result lets
        // showEmptyState pick one of them.
        VisibilityUtils.setGone(listView.getFooterView());

        // 关闭菜单
        TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();

        // Lets onResponse and onConnectedChanged get socket events; onDestroy removes the listener
        // again.
        TaxiSocketManager.getInstance().addListener(this);

        loadOrders();
    }

    public void setupToolbar() {
        toolBar.setRightVisible(false);
        toolBar.setOnMenuClickListener(this);
    }

    /**
     * The message shows only while no orders are held; otherwise the footer shows, so an error
     * after some pages have loaded keeps the rows and hides the message.
     */
    private void showEmptyState(int textId, int drawableTopId) {
        if (orders.isEmpty()) {
            VisibilityUtils.setVisible(emptyText);
            VisibilityUtils.setGone(listView.getFooterView());
            emptyText.setText(textId);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);
        } else {
            VisibilityUtils.setVisible(listView.getFooterView());
            VisibilityUtils.setGone(emptyText);
        }
    }

    @Override
    public void onSlideViewClick(final int position, int direction) {
        final Map<String, Object> params = new HashMap<>();
        params.put("passengerid", UserSession.getInstance().getUserId());
        params.put("orderid", orders.get(position).orderid);
        params.put("sign", Digests.Md5Hex.md5Hex((orders.get(position).orderid+UserSession.getInstance().getUserId()).getBytes()).toUpperCase());
        ApiClient.getInstance().post(RequestCodes.DELETE_ORDER, params, new RequestCallback() {
            @Override
            public void onSuccess(BaseRequest result) {
                RequestHelper requestHelper = (RequestHelper) result;
                if (requestHelper.getCode() == 200) {
                    orders.remove(position);
                    orderAdapter.notifyDataSetChanged();
                    listView.shrinkAll();
                    if (orders.isEmpty()) {
                        showEmptyState(R.string.empty_no_taxi_data, R.drawable.ico_taxi_myorder_empty);
                    }
                } else {
                    ToastUtils.showLongToast(requestHelper.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showConnectError();
                dismissProgress();
            }

            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onStart() {
                showProgress(R.string.loading_dealing);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < orders.size()) {
            loadOrderDetail(orders.get(position).orderid);
        }
    }

    @Override
    public void onLoadMore() {
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        if (!OrderFragmentManager.getInstance().isOrderDetailOpen()) {
            finishWithFadeOut();
        }
    }

    /**
     * Uses the same orderid-then-userid signature as deletion, copies the detail's complaint, car,
     * order, status, comment and id into a new TaxiOrder, and shows it through
     * OrderFragmentManager.
     */
    private void loadOrderDetail(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("passengerid", UserSession.getInstance().getUserId());
        params.put("orderid", orderId);
        params.put("sign", Digests.Md5Hex.md5Hex((orderId+UserSession.getInstance().getUserId()).getBytes()).toUpperCase());
        ApiClient.getInstance().post(RequestCodes.ORDER_DETAIL, params, new RequestCallback() {
            @Override
            public void onSuccess(BaseRequest result) {
                RequestHelper requestHelper = (RequestHelper) result;
                if (requestHelper.getCode() == 200) {
                    TaxiOrder taxiOrder = new TaxiOrder();
                    taxiOrder.setComplain(requestHelper.getDetail().complain);
                    taxiOrder.setCar(requestHelper.getDetail().car);
                    taxiOrder.setOrder(requestHelper.getDetail().order);
                    taxiOrder.setStatus(requestHelper.getDetail().order.status);
                    taxiOrder.setCommentHelper(requestHelper.getDetail().geekOrderCommentEntity);
                    taxiOrder.setSkip(1000);
                    taxiOrder.setId(requestHelper.getDetail().order.id);

                    // Marked open before the fragment is shown, so onClick ignores the menu button
                    // after this.
                    OrderFragmentManager.getInstance().setOrderDetailOpen(true);
                    OrderFragmentManager.getInstance().showOrderDetail(taxiOrder);
                } else {
                    ToastUtils.showLongToast(requestHelper.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showConnectError();
                dismissProgress();
            }

            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onStart() {
                showProgress(R.string.loading_request);
            }
        });
    }

    private void loadOrders() {
        Map<String, Object> params = new HashMap<>();
        params.put("passengerid", UserSession.getInstance().getUserId());
        params.put("page", page);
        params.put("pagesize", 5);
        // The signed string is page, then the literal 5, then the user id; for example page 2 and
        // user 42 sign "2542".
        params.put("sign", Digests.Md5Hex.md5Hex(("" + page + 5 + UserSession.getInstance().getUserId()).getBytes()).toUpperCase());
        ApiClient.getInstance().post(RequestCodes.ORDER_LIST, params, new RequestCallback() {
            @Override
            public void onSuccess(BaseRequest result) {
                RequestHelper requestHelper = (RequestHelper) result;
                if (requestHelper.getCode() == 200) {
                    // A null list leaves everything unchanged: no empty message, and the footer
                    // keeps its state.
                    if (requestHelper.getOrders() != null) {
                        orders.addAll(requestHelper.getOrders());
                        orderAdapter.notifyDataSetChanged();
                        showEmptyState(R.string.empty_no_taxi_data, R.drawable.ico_taxi_myorder_empty);
                        // Fewer than five rows marks the last page, so pull-to-load is switched
                        // off; a full page resets the footer for the next load.
                        if (requestHelper.getOrders().size() < 5) {
                            listView.disablePullLoad();
                        } else {
                            listView.resetFooter();
                        }
                        // For example, five rows on page 1 move page to 2, while three rows leave
                        // page at 1.
                        if (!requestHelper.getOrders().isEmpty()) {
                            if (requestHelper.getOrders().size() == 5)
                                page++;
                        }
                    }
                } else {
                    ToastUtils.showLongToast(requestHelper.getMessage());
                    // showEmptyState shows the service-error message only if no orders were loaded
                    // before.
                    showEmptyState(R.string.empty_service_error, R.drawable.ico_taxi_myorder_empty);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showConnectError();
                dismissProgress();
                showEmptyState(R.string.empty_network_error, R.drawable.ico_taxi_myorder_nonetwork);
            }

            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onStart() {
                showProgress(R.string.loading_request);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the singleton makes a later getInstance build a new OrderFragmentManager.
        TaxiSocketManager.getInstance().removeListener(this);
        OrderFragmentManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Consts.ReqCode.REQ_ORDER_DETAIL) {
            page = 1;
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            loadOrders();
        }
    }

    @Override
    public void onConnectedChanged(boolean connected) {
        if (!connected) {
            dismissProgress();
        }
    }

    @Override
    public void onRequest(Req.Request request) {
    }

    @Override
    public void onResponse(Resp.Response response, boolean success) {
        if (!success) {
            dismissProgress();
        } else {
            switch (response.head.cmd) {

                case 11:
                    finishWithRightSlide();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (OrderFragmentManager.getInstance().getTaxiFragment() == null || !OrderFragmentManager.getInstance().getTaxiFragment().isSwipeBackEnabled()) {
            finishWithRightSlide();
        }
    }
}

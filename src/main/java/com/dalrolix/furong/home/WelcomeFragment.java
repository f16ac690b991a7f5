/*
 * Shows a splash image loaded from RequestCodes.URL + "expand.png", then routes the app 5000 ms
 * later. While it waits, handleResponse keeps the order carried by a login response (cmd 2). With
 * no order, run() removes this fragment and shows the guide on first boot or the booking map
 * otherwise. With an order, its fields are copied into the TaxiOrder from OrderCache and the
 * screen matching its status is opened, after which the camera is centred on the current location
 * and this fragment is removed. onDestroyView cancels the pending run and evicts the splash image
 * from Fresco's cache.
 */
package com.dalrolix.furong.home;

import android.net.Uri;
import android.os.Handler;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

public class WelcomeFragment extends TaxiBaseFragment implements Runnable {

    private SimpleDraweeView welcomeView;

    /**
     * Stays null unless a cmd 2 response arrives before run() fires. That null is what sends run()
     * down the guide or booking-map path.
     */
    private Pojo.Order order;

    private Handler mHandler;

    Uri uri;

    @Override
    protected void initView() {
        uri = Uri.parse(RequestCodes.URL + "expand.png");
        TouchBlocker.blockTouch(contentView);
        welcomeView=findViewById(R.id.welcomeView);
        welcomeView.setImageURI(uri);
        // The Handler is bound to the looper of the thread running initView, so run() executes on
        // that same thread.
        mHandler = new Handler();
        mHandler.postDelayed(this, 5000);
    }

    @Override
    public boolean handleResponse(Resp.Response response) {

        // Only cmd 2 is inspected, and the method still returns false so the response is not
        // consumed here.
        switch (response.head.cmd) {

            case 2: //登录请求

                order = response.body.loginRespBody.order;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onStateChanged(boolean loginOrLogout) {
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending run stops it from navigating after the view is destroyed.
        mHandler.removeCallbacks(this);
        mHandler = null;
        // Drops the splash image from Fresco's cache, so the next launch loads it again from the
        // URL.
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_welcome;
    }

    @Override
    public boolean isToolBarVisible() {
        return false;
    }

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }

    @Override
    public void run() {

        // 无网络时提示
        if ( ! DeviceUtils.isNetworkConnected()) {

            // The toast is only a warning; routing continues either way.
            ToastUtils.showLongToastRes(R.string.toast_network_no_connect);
        }

        if (order == null) {

            // GuideFragment clears this flag, so the guide appears only until its last page's
            // button is pressed.
            if (AppSettings.getInstance().isFirstBoot()) {
                TaxingFrameManager.getInstance().removeFragment(WelcomeFragment.this);
                TaxingFrameManager.getInstance().showGuide();
            } else {
                TaxingFrameManager.getInstance().removeFragment(WelcomeFragment.this);
                TaxingFrameManager.getInstance().showBookingMapFragment();
            }

        } else {
            // The order's id, pickup, car and destination are written into the TaxiOrder instance
            // returned by OrderCache.getOrder().
            TaxiOrder tmpOrder = OrderCache.getOrder();
            tmpOrder.setId(order.id);
            tmpOrder.setFromLat(order.fromLat);
            tmpOrder.setFromLng(order.fromLng);

            tmpOrder.setCar(order.car);
            tmpOrder.setEndLat(order.toLat);
            tmpOrder.setEndLng(order.toLng);

            // Server statuses 0 to 4 each open one screen. Any other status opens nothing, but the
            // camera still moves and this fragment is still removed.
            switch (order.status) {

                case 0:
                    tmpOrder.setTimeCount(order.timeStamp);
                    // Status 0 resumes waiting for an answer with the server timestamp and a
                    // countdown of 60.
                    tmpOrder.setCountDown(60);
                    LogUtils.logDebug("timestamp", order.timeStamp);
                    TaxingFrameManager.getInstance().showWaitAnswer(tmpOrder);

                    break;
                case 1:

                    tmpOrder.setStatus(1);

                    TaxingFrameManager.getInstance().showWaitForArrival(tmpOrder);
                    OverlayManager.clear();

                    break;
                case 2:
                    tmpOrder.setStatus(2);
                    TaxingFrameManager.getInstance().showWaitForArrival(tmpOrder);

                    OverlayManager.clear();

                    break;
                case 3:
                    tmpOrder.setStatus(3);
                    TaxingFrameManager.getInstance().showEndedOrder(tmpOrder);
                    OverlayManager.clear();

                    break;

                case 4:

                    // Server status 4 is stored as local status 7 together with the order's
                    // reason, and shown on the ended-order screen.
                    tmpOrder.setStatus(7);
                    tmpOrder.setCause(order.reason);
                    TaxingFrameManager.getInstance().showEndedOrder(tmpOrder);
                    OverlayManager.clear();

                    break;
                default:
                    break;
            }
            MapHolder.moveCamera(LocationStore.getInstance().getLatLng(), 16f);
            // In this branch the fragment is removed after the next screen is shown, whereas the
            // no-order branch removes it first.
            TaxingFrameManager.getInstance().removeFragment(WelcomeFragment.this);
        }
    }
}

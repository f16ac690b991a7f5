/*
 * Checks the orders screen opened from the side menu. setUp places six orders through the socket
 * manager before any screen exists, times each one out on the backend, and then drops the
 * connection and session. A fresh launch then loads the passenger again. The first test pages the
 * list by five, reloads, loads more, deletes a row and opens one. The second shows that a
 * destroyed orders screen ignores a forced logout.
 */
package com.dalrolix.furong.home.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.TcpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * One account owns all the orders; the forced-logout test targets it too.
     */
    private static final String PHONE = "13400134000";

    private BackendServer backend;
    private ActivityController<? extends Activity> app;
    private TaxingMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        AppSettings.getInstance().setFirstBoot(false);
        // Connecting directly lets orders go through the app's own socket channel before any
        // activity runs.
        TaxiSocketManager.getInstance().connectToServer(RuntimeEnvironment.getApplication());
        AppDriver.login(PHONE);
        // Six orders are one more than the first page of five, so loading more adds exactly one.
        for (int i = 0; i < 6; i++) {
            OrderCache.setFrom(new PoiInfoVo("五一广场", "黄兴中路", 28.1961, 112.9773));
            // The index in the destination gives each order its own end point.
            OrderCache.setTo(new PoiInfoVo("岳麓山" + i, "登高路58号", 28.1839, 112.939));
            // The latest id from before the send tells when the backend has recorded the new
            // order.
            String before = backend.latestOrderId(PHONE);
            // sendCreateOrder is retried until it returns true.
            assertTrue(AppDriver.runUntil(() -> TaxiSocketManager.getInstance().sendCreateOrder()));
            assertTrue(AppDriver.runUntil(() -> !Objects.equals(before, backend.latestOrderId(PHONE))));
            // Timing the order out on the backend before the next send lets the next one be
            // created.
            backend.timeoutOrder(backend.latestOrderId(PHONE));
        }
        // Destroying the client and clearing the session make the launch below build both anew.
        TcpClient.destroy();
        UserSession.clearInstance();

        app = AppDriver.launch();
        main = (TaxingMainActivity) app.get();
        AppDriver.run(6000);
        // The wait ends once the launched app has loaded the passenger again.
        assertTrue(AppDriver.runUntil(() -> UserSession.getInstance().isPassengerLoaded()));
    }

    @After
    public void tearDown() {
        AppDriver.close(app);
    }

    @Test
    public void ordersPageByFiveAndARowIsDeletedBySlideAndOpenedByTap() {
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.slideListView);
        // Footer rows are subtracted, so 5 counts orders only: the first page of the six.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5));
        // A result for request code 14 reloads the list at five rows rather than adding a page.
        shadowOf(orders).callOnActivityResult(14, Activity.RESULT_OK, null);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5));

        orders.onLoadMore();
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 6));

        // Sliding row 0 away deletes it and brings the list from six down to five.
        orders.onSlideViewClick(0, 0);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5));

        // Tapping a row opens the ended-order fragment in myorder_fragment.
        orders.onItemClick(list, null, 0, 0);
        assertTrue(AppDriver.runUntil(() -> orders.getSupportFragmentManager()
                .findFragmentById(R.id.myorder_fragment) instanceof EndedOrderFragment));
    }

    @Test
    public void ordersScreenOnceDestroyedHearsNoForcedLogout() {
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // The full pause, stop and destroy runs before the logout is forced.
        orders.pause().stop().destroy();
        assertTrue(backend.forceLogout(PHONE));
        assertTrue(AppDriver.runUntil(() -> !UserSession.getInstance().isPassengerLoaded()));
        // Even with the session unloaded by the forced logout, the destroyed screen is not asked
        // to finish.
        assertFalse(orders.get().isFinishing());
    }
}

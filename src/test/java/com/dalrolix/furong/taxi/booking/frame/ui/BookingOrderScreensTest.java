/*
 * Tests the stages of an existing reservation by opening BookingMainActivity straight on a
 * TaxiOrder through BookingApp.openWithOrder. Each test checks which fragment, toolbar title and
 * texts the order's status produces. order(status) builds a local order for screens that only
 * display. backendOrder(status) signs in and sends a create-order request over TaxiSocketManager,
 * then advances the backend order one step per status. This lets tip, remark, cancel, rating and
 * car moves made on the screen be checked against the backend's own record. Every test gets a new
 * harness in setUp and closes it in tearDown.
 */
package com.dalrolix.furong.taxi.booking.frame.ui;

import static com.dalrolix.furong.taxi.booking.frame.ui.BookingApp.click;
import static com.dalrolix.furong.taxi.booking.frame.ui.BookingApp.find;
import static com.dalrolix.furong.taxi.booking.frame.ui.BookingApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.dialog.ShareDialog;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingEndedFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.WaitForArrivedFragment;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.remark.RemarkActivity;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.remark.RemarkTriggerView;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.tip.TipTriggerView;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.tip.TipView;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.protocol.nano.Pojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class BookingOrderScreensTest {

    private BookingApp app;

    @Before
    public void setUp() throws Exception {
        app = new BookingApp();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Keeps app.booking pointing at this screen's controller, which tests use to tear it down
     * before opening another.
     */
    private BookingMainActivity open(TaxiOrder order) {
        return app.openWithOrder(order);
    }

    /**
     * Local order with fixed trip fields; the id is a placeholder that backendOrder replaces with
     * the backend's id.
     */
    private static TaxiOrder order(int status) {
        TaxiOrder order = new TaxiOrder();
        order.setId("O1");
        order.setStatus(status);
        order.setFromName("五一广场");
        order.setEndName("长沙火车站");
        order.setBookingDate("2027-01-01 09:30");
        return order;
    }

    /**
     * Car with a driver, needed by the driver-coming and on-board screens, which show the driver's
     * name.
     */
    private static Pojo.Car car() {
        Pojo.Car car = new Pojo.Car();
        car.id = "C1";
        car.licence = "湘A12345";
        car.company = "长沙出租";
        Pojo.Driver driver = new Pojo.Driver();
        driver.nikeName = "王师傅";
        car.driver = driver;
        return car;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void waitingScreenShowsTheOrderAndConfirmingSendsTheChangedTipAndRemark() throws Exception {
        TaxiOrder order = backendOrder(0);
        BookingMainActivity activity = open(order);
        assertEquals("五一广场", text(activity, R.id.booking_from));
        assertEquals("长沙火车站", text(activity, R.id.booking_to));
        assertEquals("2027-01-01 09:30", text(activity, R.id.booking_time));
        View modify = activity.findViewById(R.id.bookingModify);
        View area = activity.findViewById(R.id.bookingOperation);

        // Opening the tip trigger adds TipView children to the operation area, and the run lets
        // them appear before they are searched.
        click(find(area, TipTriggerView.class));
        BookingApp.run(400);
        TipView ten = null;
        // Only direct children are searched; when several TipViews offer 10 the last one found is
        // kept.
        for (int i = 0; i < ((android.view.ViewGroup) area).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) area).getChildAt(i);
            if (child instanceof TipView && ((TipView) child).getTip() == 10) {
                ten = (TipView) child;
            }
        }
        click(ten);
        BookingApp.run(1200);
        // The trigger must now hold the chosen tip and the modify button must be visible so the
        // change can be sent.
        assertEquals(10, find(area, TipTriggerView.class).getTip());
        assertEquals(View.VISIBLE, modify.getVisibility());
        int[] at = new int[2];
        area.getLocationInWindow(at);
        // The operation area's bottom edge must lie within the window's decor view, so it has not
        // moved off screen.
        assertTrue(at[1] + area.getHeight() <= activity.getWindow().getDecorView().getHeight());

        click(find(area, RemarkTriggerView.class));
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The remark screen is built from the exact intent the trigger started, so it receives
        // whatever the trigger passed.
        ActivityController<RemarkActivity> remark = Robolectric.buildActivity(RemarkActivity.class, request).setup();
        GridView grid = (GridView) remark.get().findViewById(R.id.remark_grid);
        grid.performItemClick(null, 0, 0);
        TextView edit = (TextView) remark.get().findViewById(R.id.remark_edit);
        String preset = activity.getResources().getStringArray(R.array.remark_list)[0];
        assertEquals(preset, edit.getText().toString());
        // The remaining-length counter starts from 60, so a preset of 4 characters shows 56.
        assertEquals(String.valueOf(60 - preset.length()), text(remark.get(), R.id.remark_length));
        remark.get().findViewById(R.id.toolbar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(remark.get()).getResultCode());
        // The remark screen's result is fed back by hand as the answer to the original request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(remark.get()).getResultIntent());
        BookingApp.run(600);
        assertEquals(preset, find(area, RemarkTriggerView.class).getRemark());
        click(modify);
        // The backend reports the tip and remark joined by one space, so tip 10 with preset text T
        // must read "10 T".
        assertTrue(runUntil(() -> ("10 " + preset).equals(app.backend.tipAndRemarkOf(order.getId()))));
    }

    /** An order of the given status, made by the app's own order request on the backend stand-in. */
    private TaxiOrder backendOrder(int status) {
        BackendServer backend = app.backend;
        app.login("13800000002");
        // sendCreateOrder takes no trip arguments, so both ends are placed in OrderCache before it
        // is sent.
        OrderCache.setFrom(new com.dalrolix.furong.common.model.PoiInfoVo("五一广场", "", 28.1961, 112.9773));
        OrderCache.setTo(new com.dalrolix.furong.common.model.PoiInfoVo("长沙火车站", "", 28.195, 113.0134));
        TaxiSocketManager.getInstance().sendCreateOrder();
        // The request is asynchronous; the id is read only after the backend has recorded an order
        // for this phone.
        assertTrue(runUntil(() -> backend.latestOrderId("13800000002") != null));
        TaxiOrder order = order(status);
        order.setId(backend.latestOrderId("13800000002"));
        // Steps are cumulative: status 1 accepts with car C1001, 2 also picks up, 3 also finishes,
        // so backendOrder(2) calls acceptOrder and pickUp but not finish.
        if (status > 0) {
            assertTrue(backend.acceptOrder(order.getId(), "C1001"));
            order.setCar(car());
            // The local car takes the backend car's id, so car updates for C1001 match the order
            // the screen shows.
            order.getCar().id = "C1001";
            order.getCar().lat = 28.19620;
            order.getCar().lng = 112.97590;
        }
        if (status > 1) {
            assertTrue(backend.pickUp(order.getId()));
        }
        if (status > 2) {
            assertTrue(backend.finish(order.getId(), 2350, 8600));
        }
        return order;
    }

    @Test
    public void waitingScreenCountsTheNotifiedCars() {
        BookingMainActivity activity = open(backendOrder(0));
        // The count is polled, because the number of notified cars reaches the screen only after
        // the backend reports it.
        assertTrue(runUntil(() -> "8".equals(text(activity, R.id.booking_detail_push_number))));
    }

    @Test
    public void cancellingThroughTheDialogCancelsTheOrder() throws Exception {
        BackendServer backend = app.backend;
        TaxiOrder order = backendOrder(0);

        BookingMainActivity activity = open(order);
        click(activity.findViewById(R.id.toolbar_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Confirming the dialog must both close the screen and cancel the order.
        assertTrue(runUntil(() -> activity.isFinishing()));
        // A cancelled order can no longer be accepted, so acceptOrder returning false proves the
        // cancel reached the backend.
        assertFalse(backend.acceptOrder(order.getId(), "C1001"));
    }

    @Test
    public void driverComingAndOnBoardScreensShowTheDriver() throws Exception {
        TaxiOrder coming = order(1);
        coming.setCar(car());
        BookingMainActivity activity = open(coming);
        assertTrue(BookingFrameManager.getInstance().getCurrentFrame() instanceof WaitForArrivedFragment);
        assertEquals(activity.getString(R.string.wait_taxi), activity.getToolBar().getToolBarTitle().getText().toString());
        assertEquals("王师傅", text(activity, R.id.driver_name));
        // The first screen is torn down fully before the second open, so the on-board order gets a
        // new activity.
        app.booking.pause().stop().destroy();

        TaxiOrder onBoard = order(2);
        onBoard.setCar(car());
        activity = open(onBoard);
        assertEquals(activity.getString(R.string.wait_arrival), activity.getToolBar().getToolBarTitle().getText().toString());
    }

    @Test
    public void driverScreenCancelsWithAReason() {
        TaxiOrder order = backendOrder(1);
        BookingMainActivity activity = open(order);
        click(activity.findViewById(R.id.toolbar_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.ViewGroup reasons = (android.view.ViewGroup) dialog.findViewById(R.id.taxi_cancel_group);
        // The first reason is chosen so its label can be compared with the cause the end screen
        // shows.
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.cancel_submit).performClick();
        assertTrue(runUntil(() -> BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingEndedFragment));
        assertTrue(AppDriver.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.taxing_close_order)));
        assertEquals(((TextView) reasons.getChildAt(0).findViewById(R.id.check_text)).getText().toString(), text(activity, R.id.taxi_close_cause));
        // A cancelled order can no longer be picked up, so pickUp returning false shows the cancel
        // reached the backend.
        assertFalse(app.backend.pickUp(order.getId()));
    }

    @Test
    public void driverCancelShowsTheCause() {
        TaxiOrder order = backendOrder(1);
        BookingMainActivity activity = open(order);
        assertTrue(app.backend.driverCancel(order.getId(), "车辆故障"));
        assertTrue(runUntil(() -> BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingEndedFragment));
        // The screen shows its own fixed text for a driver cancel, not the reason the driver sent.
        assertEquals("订单被司机取消", text(activity, R.id.taxi_close_cause));
    }

    @Test
    public void driverAlarmMovesTheCar() throws Exception {
        TaxiOrder order = backendOrder(2);
        BookingMainActivity activity = open(order);
        // Moving the car on the backend alone does not move the camera; the driver alarm must fire
        // first.
        assertTrue(app.backend.moveCar("C1001", 28.20000, 112.99000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertTrue(runUntil(() -> driverAlarm(alarms) != null));
        // The alarm is fired by hand, and the map camera must then centre on the new car position
        // within 1e-6.
        driverAlarm(alarms).operation.send();
        assertTrue(runUntil(() -> {
            LatLng target = MapHolder.getMap().getCameraPosition().target;
            return Math.abs(target.latitude - 28.20000) < 1e-6 && Math.abs(target.longitude - 112.99000) < 1e-6;
        }));
    }

    /**
     * Alarms without an operation are skipped; the first alarm with the driver action is returned,
     * or null if none.
     */
    private static ShadowAlarmManager.ScheduledAlarm driverAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "com.dalrolix.furong.taxi.driver".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void endedTripSendsTheRating() {
        TaxiOrder order = backendOrder(3);
        BookingMainActivity activity = open(order);
        RatingBar bar = (RatingBar) activity.findViewById(R.id.taxi_rated_ratin);
        bar.setRating(4);
        click(activity.findViewById(R.id.taxi_rated_player));
        // The score is polled on the backend, then the bar must turn read-only so the rating
        // cannot be sent twice.
        assertTrue(runUntil(() -> app.backend.scoreOf(order.getId()) == 4));
        assertTrue(runUntil(bar::isIndicator));
    }

    @Test
    public void endedTripShowsTheTipAndShares() throws Exception {
        TaxiOrder ended = order(3);
        ended.setTip(10);
        BookingMainActivity activity = open(ended);
        assertTrue(BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingEndedFragment);
        // The tip is shown through the booking_tip_format string with the order's tip, 10 here.
        assertEquals(activity.getString(R.string.booking_tip_format, 10), text(activity, R.id.taxi_complete_tip));
        // A finished trip keeps the toolbar's right icon visible, and it opens the share dialog.
        assertEquals(View.VISIBLE, activity.getToolBar().getToolBarRightIcon().getVisibility());
        click(activity.findViewById(R.id.toolbar_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closedTripShowsTheCauseAndNoShareButton() {
        // Status 4 gives the closed screen, which shows the order's own cause and hides the share
        // icon.
        TaxiOrder closed = order(4);
        closed.setCause("司机取消");
        BookingMainActivity activity = open(closed);
        assertEquals("司机取消", text(activity, R.id.taxi_close_cause));
        assertEquals(View.GONE, activity.getToolBar().getToolBarRightIcon().getVisibility());
    }
}

/*
 * Tests the rider's wait for a driver after booking, until the order is cancelled, times out, or a
 * car is chosen from the map. book() logs in, sets the backend countdown to 2 seconds, books and
 * returns the new order id. The car-choice tests wait for the choose-a-car hint and idle past the
 * marker's extra delay. They then use tapCar, which centres the map on a position and taps its
 * centre, and read the driver panel's visibility as the result. One test feeds a hand-built
 * nearby-cars response straight into the current fragment to cover cars that lack a driver or a
 * position.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.frame.TaxiDriverPanel;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitForArrivalFragment;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Resp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitAnswerTest {
    private final TaxiRig rig = new TaxiRig();

    @After
    public void tearDown() {
        rig.finish();
    }

    private String book() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        // The countdown is set before the booking is made, so this order's countdown lasts 2 s.
        rig.backend.setCountDown(2);
        rig.chooseDestination();
        rig.click(R.id.taxiPanel_layer);
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        return rig.backend.latestOrderId(TaxiRig.PHONE);
    }

    /** Job 4: cancelling while waiting asks first, then cancels on the backend and goes back to the map. */
    @Test
    public void cancelWhileWaiting() throws Exception {
        String orderId = book();
        rig.click(R.id.taxiWaitCancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog; the order and the waiting screen stay.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rig.current() instanceof WaitAnswerFragment);

        rig.click(R.id.taxiWaitCancel);
        // The positive button confirms, and the cancel goes to the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        rig.waitFor("back on the map", () -> rig.current() instanceof TaxiBookingMapFragment);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Acceptance being refused afterwards shows the order was cancelled on the backend, not
        // just left behind on the screen.
        assertFalse(rig.backend.acceptOrder(orderId, "C1001"));
    }

    /** Job 4: the backend's order-timeout push ends the wait with its message. */
    @Test
    public void timeoutPushEndsTheWait() throws Exception {
        String orderId = book();
        // The backend pushes the timeout to the app, and the toast shows the push's message.
        assertTrue(rig.backend.timeoutOrder(orderId));
        rig.waitFor("back on the map", () -> rig.current() instanceof TaxiBookingMapFragment);
        assertEquals("订单超时", ShadowToast.getTextOfLatestToast());
    }

    /** Job 5: after the countdown the nearby cars can be tapped, and requesting one assigns it. */
    @Test
    public void chooseACarAfterTheCountdown() throws Exception {
        book();
        // The backend gives 2 s here; after them the marker waits 3 s more, then frees the cars.
        rig.waitFor("countdown over", () -> rig.shownText().contains(rig.activity.getString(R.string.taxi_hint_choose_car)));
        // 3500 ms covers the marker's further 3 s with 500 ms to spare.
        rig.idle(3500);
        // Taps can land before the markers take clicks, so tapCar is retried through waitFor until
        // the panel shows.
        rig.waitFor("free choice", () -> tapCar(28.19620, 112.97590));
        TaxiDriverPanel panel = rig.view(R.id.taxiWaitDriver);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's driver id tells which marker the tap hit.
        assertEquals("C1001", panel.getDriver().id);

        // Requesting the shown car assigns it at once, without a separate acceptance from the
        // backend's driver.
        rig.click(R.id.taxi_driver_getCar);
        rig.waitFor("car assigned", () -> rig.current() instanceof WaitForArrivalFragment);
        assertEquals("王师傅", rig.text(R.id.driver_name));
        // Another car can no longer accept the order once it has a car.
        assertFalse(rig.backend.acceptOrder(rig.backend.latestOrderId(TaxiRig.PHONE), "C1002"));
    }

    /** Job 5: a car that comes near after the countdown can be tapped at once, and its card says it is free. */
    @Test
    public void tapACarThatJustCameNear() throws Exception {
        book();
        rig.waitFor("countdown over", () -> rig.shownText().contains(rig.activity.getString(R.string.taxi_hint_choose_car)));
        rig.idle(3500);
        // The cars asked for as the countdown ended come back before the new car drives near.
        Thread.sleep(1000);
        rig.idle(100);
        // The new car is moved near only after that reply, so the app can learn of it only from
        // the next poll.
        assertTrue(rig.backend.moveCar("C1010", 28.19800, 112.98300));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.activity.getSystemService(Context.ALARM_SERVICE));
        // Firing the roundcar alarm by hand runs the next nearby-cars poll without waiting for its
        // interval.
        TaxiRig.alarmFor(alarms, "com.dalrolix.furong.taxi.roundcar").operation.send();
        rig.waitFor("new car tapped", () -> tapCar(28.19800, 112.98300));
        TaxiDriverPanel panel = rig.view(R.id.taxiWaitDriver);
        assertEquals("C1010", panel.getDriver().id);
        // A car first seen in that poll shows the empty_car status on its card.
        assertEquals(rig.activity.getString(R.string.empty_car), ((TextView) panel.findViewById(R.id.driver_status)).getText().toString());
    }

    /** Job 5: a nearby car sent without its driver, or still without a position, leaves the others to be chosen. */
    @Test
    public void carsWithoutDriverOrPositionLeaveTheChoiceWorking() throws Exception {
        book();
        rig.waitFor("countdown over", () -> rig.shownText().contains(rig.activity.getString(R.string.taxi_hint_choose_car)));
        rig.idle(3500);
        Thread.sleep(1000);
        rig.idle(100);
        // The response is built by hand with cmd 6 and a radius body and passed straight to the
        // fragment's handleResponse, bypassing the socket.
        Resp.Response reply = new Resp.Response();
        reply.head = new Resp.RespHead();
        reply.head.cmd = 6;
        reply.body = new Resp.RespBody();
        reply.body.radiusRespBody = new Resp.RadiusRespBody();
        // Three cars: one complete, one with a null driver, and one at 0,0 that has a driver but
        // no position.
        reply.body.radiusRespBody.car = new Pojo.Car[] {car("C1001", 28.19620, 112.97590, new Pojo.Driver()),
                car("C1020", 28.19800, 112.98300, null), car("C1021", 0, 0, new Pojo.Driver())};
        rig.current().handleResponse(reply);

        // Tapping where the driverless car sits opens no card, and the call must not throw or the
        // test fails.
        assertFalse(tapCar(28.19800, 112.98300));
        // The complete car in the same list stays tappable, so the bad entries do not break the
        // choice.
        rig.waitFor("car with a driver tapped", () -> tapCar(28.19620, 112.97590));
        assertEquals("C1001", ((TaxiDriverPanel) rig.view(R.id.taxiWaitDriver)).getDriver().id);
    }

    /**
     * Builds a car with only id, position and driver set; driver may be null.
     */
    private static Pojo.Car car(String id, double lat, double lng, Pojo.Driver driver) {
        Pojo.Car car = new Pojo.Car();
        car.id = id;
        car.lat = lat;
        car.lng = lng;
        car.driver = driver;
        return car;
    }

    /** Centres the map on the car and taps the middle of the map, as a finger would. */
    private boolean tapCar(double lat, double lng) {
        // Moving the camera to the car at zoom 16 puts its marker under the map centre, where the
        // tap lands.
        MapHolder.moveCamera(new LatLng(lat, lng), 16);
        rig.idle(300);
        View map = rig.view(R.id.taxi_mapView);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of idle lets the map deliver the marker click and the panel open.
        rig.idle(500);
        TaxiDriverPanel panel = rig.view(R.id.taxiWaitDriver);
        // True only when the tap opened the driver panel, which is the condition the callers'
        // waitFor retries on.
        return panel.getVisibility() == View.VISIBLE;
    }
}

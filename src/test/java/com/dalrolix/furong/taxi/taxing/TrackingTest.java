/*
 * Drives the rider app through the life of an accepted taxi order under Robolectric, with the
 * shared TaxiRig launching, tapping and waiting while its backend plays the driver's side. Each
 * test first calls accepted(), which books a trip, has the backend accept it and keeps the order
 * id in a field that later backend calls need. The tests then check the tracking screen, the call
 * button, pick-up, the map following the car, cancelling by the rider or by the driver, and the
 * hold-to-record voice message. The touch helpers share downTime, so a down, a move and an up form
 * one gesture.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitForArrivalFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * One rig per test instance; tearDown finishes it after every test, so no activity or backend
     * state carries into the next test.
     */
    private final TaxiRig rig = new TaxiRig();
    /**
     * Set only by accepted(); it stays null until then, so every backend call that takes it must
     * come after that call.
     */
    private String orderId;

    @After
    public void tearDown() {
        rig.finish();
    }

    /** Books, and the backend's driver with car C1001 takes the order. */
    private void accepted() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        // The destination is chosen before the panel is tapped, so the tap books a trip to it.
        rig.chooseDestination();
        rig.click(R.id.taxiPanel_layer);
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        // The screen does not show the order id, so it is read from the backend by the rig's
        // phone, after the waiting screen has appeared and the booking exists.
        orderId = rig.backend.latestOrderId(TaxiRig.PHONE);
        // The backend reports whether it took the acceptance; asserting it makes a booking that
        // never reached the backend fail here, not later.
        assertTrue(rig.backend.acceptOrder(orderId, "C1001"));
        // Acceptance reaches the app asynchronously, so the test waits for the fragment to switch
        // instead of asserting at once.
        rig.waitFor("tracking screen", () -> rig.current() instanceof WaitForArrivalFragment);
    }

    /**
     * The toolbar title is how these tests tell waiting for the car from riding in it.
     */
    private String title() {
        return rig.activity.getToolBar().getToolBarTitle().getText().toString();
    }

    /** Job 6: the tracking screen, the car following its reported position, pick-up, and the call. */
    @Test
    public void followTheTaxi() throws Exception {
        accepted();
        assertEquals(rig.activity.getString(R.string.wait_taxi), title());
        assertEquals("王师傅", rig.text(R.id.driver_name));
        assertEquals("湘A·T1001", rig.text(R.id.driver_carplateno));
        assertEquals(rig.activity.getString(R.string.full_car), rig.text(R.id.driver_status));

        // The phone button places no call: it starts an ACTION_DIAL activity with a tel: URI,
        // which Robolectric records instead of launching, so the test reads it back as the next
        // started activity.
        rig.click(R.id.taxing_phone);
        Intent dial = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13907310001", dial.getDataString());

        // The cancel test expects this same call to return false once the order has ended.
        assertTrue(rig.backend.pickUp(orderId));
        rig.waitFor("on board", () -> rig.activity.getString(R.string.wait_arrival).equals(title()));
        // On board the chat layer is GONE, not just INVISIBLE, so it takes no layout space.
        assertEquals(View.GONE, rig.view(R.id.taxiChat_layer).getVisibility());

        // The car drives on; the next position poll of the 5-second driver alarm moves it and the map follows.
        assertTrue(rig.backend.moveCar("C1001", 28.20000, 112.99000));
        // The shadow AlarmManager keeps scheduled alarms without firing them, so the test finds
        // the one for the driver action and sends its PendingIntent by hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.activity.getSystemService(Context.ALARM_SERVICE));
        // The alarm may be scheduled only after the tracking screen starts, so the test waits for
        // it to exist before firing it.
        rig.waitFor("driver alarm", () -> TaxiRig.alarmFor(alarms, "com.dalrolix.furong.taxi.driver") != null);
        TaxiRig.alarmFor(alarms, "com.dalrolix.furong.taxi.driver").operation.send();
        rig.waitFor("map follows the car", () -> {
            LatLng target = MapHolder.getMap().getCameraPosition().target;
            // Coordinates are compared within 1e-6 degrees rather than exactly, since they pass
            // through doubles and the map's camera.
            return Math.abs(target.latitude - 28.20000) < 1e-6 && Math.abs(target.longitude - 112.99000) < 1e-6;
        });
    }

    /** Job 7: cancelling an accepted order needs a reason, then ends it on the backend. */
    @Test
    public void cancelAcceptedOrderWithReason() throws Exception {
        accepted();
        // On the tracking screen the toolbar's right button opens the cancel dialog.
        rig.click(R.id.toolbar_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Submitting with no reason picked only shows the taxi_cancel_reason toast; the order
        // stays and the screen does not change.
        dialog.findViewById(R.id.cancel_submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.taxi_cancel_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(rig.current() instanceof WaitForArrivalFragment);

        ViewGroup reasons = (ViewGroup) dialog.findViewById(R.id.taxi_cancel_group);
        // The reasons are the group's child views; clicking the first one selects it before the
        // second submit.
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.cancel_submit).performClick();
        // The cancel result comes back from the backend, so the switch to the ended screen is
        // waited for.
        rig.waitFor("ended screen", () -> rig.current() instanceof EndedOrderFragment);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rig.shownText().contains(rig.activity.getString(R.string.taxing_close_order)));
        // The ended screen repeats the chosen reason's own text, read from that child's check_text
        // view.
        assertEquals(((android.widget.TextView) reasons.getChildAt(0).findViewById(R.id.check_text)).getText().toString(), rig.text(R.id.taxi_close_cause));
        // Pick-up being refused afterwards shows the cancel reached the backend and did not just
        // change the screen.
        assertFalse(rig.backend.pickUp(orderId));
    }

    /** Job 7: the driver giving the order up ends it and the ended screen says why. */
    @Test
    public void driverCancelShowsTheCause() throws Exception {
        accepted();
        // The backend is given a reason, yet the ended screen is expected to show a fixed
        // driver-cancel cause, not that reason.
        assertTrue(rig.backend.driverCancel(orderId, "车辆故障"));
        rig.waitFor("ended screen", () -> rig.current() instanceof EndedOrderFragment);
        assertEquals("订单被司机取消", rig.text(R.id.taxi_close_cause));
    }

    /** Job 8: hold to record and release to send; sliding up drops the recording. */
    @Test
    public void voiceMessage() throws Exception {
        accepted();
        View record = rig.view(R.id.taxing_record);
        View panel = rig.view(R.id.taxiRecordPanel);

        // Pressing at dy 0 lands inside the button; the recording panel shows with the slide-up
        // hint.
        touch(record, 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(rig.shownText().contains(rig.activity.getString(R.string.record_text_upglide)));
        release(record, 0);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The upload runs in the background; uploadCount is the number of uploads the backend
        // holds for this order.
        rig.waitFor("uploaded", () -> rig.backend.uploadCount(orderId) == 1);
        // During the upload the record button gives way to taxing_upload; the swap back is awaited
        // before the next gesture starts.
        rig.waitFor("record button back", () -> record.getVisibility() == View.VISIBLE
                && rig.view(R.id.taxing_upload).getVisibility() == View.GONE);

        touch(record, 0);
        // Moving 400 px up shows the record_text_slip hint, and releasing there drops the
        // recording.
        move(record, -400);
        assertTrue(rig.shownText().contains(rig.activity.getString(R.string.record_text_slip)));
        release(record, -400);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Two seconds of idle give a stray upload time to land; the count staying at 1 shows the
        // dropped recording was never sent.
        rig.idle(2000);
        assertEquals(1, rig.backend.uploadCount(orderId));
    }

    /**
     * Shared by touch, move and release so all three events carry the same down time, which is
     * what ties them into one gesture.
     */
    private long downTime;

    private void touch(View v, float dy) {
        downTime = SystemClock.uptimeMillis();
        // x stays at 10 and y is 10 + dy, so a negative dy moves the finger up.
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 10 + dy, 0));
        // Each event is followed by 100 ms of idle so that work the view posts runs before the
        // next assertion.
        rig.idle(100);
    }

    private void move(View v, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 500, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        rig.idle(100);
    }

    private void release(View v, float dy) {
        // The up comes 1500 ms after the down in event time, so the gesture counts as held for a
        // second and a half.
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 1500, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        rig.idle(100);
    }
}

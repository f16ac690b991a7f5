/*
 * Robolectric tests take the passenger app through a whole trip against the backend server and
 * then check how the ended-order screen handles ratings and complaints. Each test first calls
 * finishedTrip, which books through TaxiRig and has the backend accept, pick up and finish the
 * order. That leaves orderId set for later backend lookups. The tests then act through the UI and
 * assert both on what the screen shows and on what the backend stored. tearDown finishes the rig
 * after every test so its activity and crash handler do not carry over into the next one.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dalrolix.furong.R;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.home.menu.MyOrderActivity;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitForArrivalFragment;
import com.dalrolix.furong.taxi.taxing.frame.dialog.CancelReasonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndedOrderTest {
    /**
     * JUnit builds a new instance of this class for each test method, so each test gets its own
     * rig, controller and activity.
     */
    private final TaxiRig rig = new TaxiRig();
    /**
     * Set by finishedTrip and read by the tests to ask the backend for the score and complaint
     * stored against this order.
     */
    private String orderId;

    @After
    public void tearDown() {
        // Runs even when a test fails partway, so the activity is destroyed and the JVM-wide crash
        // handler is put back in every case.
        rig.finish();
    }

    /** Books, and the backend's driver takes, picks up and drops off the passenger. */
    private void finishedTrip() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.chooseDestination();
        rig.click(R.id.taxiPanel_layer);
        // The order only exists on the backend once the waiting screen shows, so orderId is read
        // after this wait and not before.
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        orderId = rig.backend.latestOrderId(TaxiRig.PHONE);
        // Each backend step is asserted, so a refused transition fails at that step and not later
        // as a timeout waiting for a screen.
        assertTrue(rig.backend.acceptOrder(orderId, "C1001"));
        rig.waitFor("tracking screen", () -> rig.current() instanceof WaitForArrivalFragment);
        assertTrue(rig.backend.pickUp(orderId));
        // Gives the main looper half a second to handle the pickup before the finish arrives, so
        // the app sees the two events in order.
        rig.idle(500);
        assertTrue(rig.backend.finish(orderId, 2300, 5200));
        rig.waitFor("ended screen", () -> rig.current() instanceof EndedOrderFragment);
    }

    /** Job 9: the finished trip shows; 0 stars is refused; 2 stars is sent and opens the complaint. */
    @Test
    public void rateLowThenComplain() throws Exception {
        finishedTrip();
        assertTrue(rig.shownText().contains(rig.activity.getString(R.string.taxing_complete_order)));
        assertEquals("王师傅", rig.text(R.id.driver_name));

        rig.idle(1000);
        // With no stars set, the tap must only raise a toast; the score stored later is checked to
        // be the 2 stars set below.
        rig.click(R.id.taxi_rated_player);
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());

        RatingBar bar = rig.view(R.id.taxi_rated_ratin);
        bar.setRating(2);
        rig.idle(1000);
        rig.click(R.id.taxi_rated_player);
        rig.waitFor("complaint dialog", () -> ShadowDialog.getLatestDialog() instanceof CancelReasonDialog && ShadowDialog.getLatestDialog().isShowing());
        // Once the rating is sent, the bar turns into an indicator, so the passenger cannot change
        // the rating afterwards.
        assertTrue(bar.isIndicator());
        assertEquals(2, rig.backend.scoreOf(orderId));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog hint must be the complaint text, which shows that the low rating opened the
        // dialog as a complaint form.
        assertEquals(rig.activity.getString(R.string.taxi_ts_reason), ((android.widget.TextView) dialog.findViewById(R.id.taxi_cancel_hint)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.taxi_cancel_group)).getChildAt(1).performClick();
        // The option picked at child index 1 is the text the backend is expected to store; index 0
        // gives the other reason used in the other tests.
        dialog.findViewById(R.id.cancel_submit).performClick();
        // Submitting the complaint takes the passenger back to the booking map.
        rig.waitFor("back on the map", () -> rig.current() instanceof TaxiBookingMapFragment);
        assertEquals("司机态度恶劣", rig.backend.complaintOf(orderId));
    }

    /** Job 9: a good rating goes back to the map; the complaint stays reachable from "更多" until sent. */
    @Test
    public void complainFromTheMoreMenu() throws Exception {
        finishedTrip();
        rig.click(R.id.toolbar_right);
        // The "more" menu opens as a PopupWindow that is not among the activity's views, so it is
        // found through the application's shadow.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // This menu entry opens the complaint dialog straight away, with no rating given first.
        popup.getContentView().findViewById(R.id.taxi_pop2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.taxi_cancel_group)).getChildAt(0).performClick();
        dialog.findViewById(R.id.cancel_submit).performClick();
        rig.waitFor("back on the map", () -> rig.current() instanceof TaxiBookingMapFragment);
        assertEquals("司机绕路", rig.backend.complaintOf(orderId));
    }

    /** Job 9: the complaint dialog goes with the screen when a sign-in elsewhere takes the passenger off it. */
    @Test
    public void complaintDialogGoesWithTheScreen() throws Exception {
        finishedTrip();
        // One star is a low rating, so the tap goes on to open the complaint dialog.
        rig.<RatingBar>view(R.id.taxi_rated_ratin).setRating(1);
        rig.click(R.id.taxi_rated_player);
        rig.waitFor("complaint dialog", () -> ShadowDialog.getLatestDialog() instanceof CancelReasonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The backend signs the phone out while the dialog is open; the app returns to the map,
        // and the dialog must close with the screen rather than stay showing.
        assertTrue(rig.backend.forceLogout(TaxiRig.PHONE));
        rig.waitFor("back on the map", () -> rig.current() instanceof TaxiBookingMapFragment);
        assertFalse(dialog.isShowing());
    }

    /** Job 9: from my orders, a rating or complaint answered after the phone is turned is no error. */
    @Test
    public void answersAfterTheScreenIsTurned() throws Exception {
        finishedTrip();
        ((ListView) rig.view(R.id.menu_list)).performItemClick(null, 1, 1);
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class,
                shadowOf(rig.activity).getNextStartedActivity()).setup();
        ListView list = orders.get().findViewById(R.id.slideListView);
        // The list carries footer views, so it counts as loaded only when the adapter holds more
        // items than footers.
        rig.waitFor("order list", () -> list.getAdapter().getCount() > list.getFooterViewsCount());
        // launch reset the backend, so position 0 is the only order, the trip that just finished.
        orders.get().onItemClick(list, null, 0, 0);
        rig.waitFor("order detail", () -> orders.get().findViewById(R.id.taxi_rated_player) != null);

        orders.get().<RatingBar>findViewById(R.id.taxi_rated_ratin).setRating(4);
        AppDriver.pauseForTap();
        orders.get().findViewById(R.id.taxi_rated_player).performClick();
        // The activity is recreated right after the tap, so the backend's answer arrives after the
        // instance that sent it is gone. The test only requires the score to be stored and no
        // connection-error toast.
        orders.recreate();
        rig.waitFor("rating stored", () -> rig.backend.scoreOf(orderId) == 4);
        rig.idle(1000);
        assertNotEquals(rig.activity.getString(R.string.toast_connect_error), ShadowToast.getTextOfLatestToast());

        // orders.get() now returns the recreated instance, so the second rating is set on its
        // views.
        orders.get().<RatingBar>findViewById(R.id.taxi_rated_ratin).setRating(1);
        AppDriver.click(orders.get().findViewById(R.id.taxi_rated_player));
        rig.waitFor("complaint dialog", () -> ShadowDialog.getLatestDialog() instanceof CancelReasonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.taxi_cancel_group)).getChildAt(0).performClick();
        dialog.findViewById(R.id.cancel_submit).performClick();
        // The second recreate lands while the complaint request is still pending, like the rating
        // case above.
        orders.recreate();
        rig.waitFor("complaint stored", () -> "司机绕路".equals(rig.backend.complaintOf(orderId)));
        rig.idle(1000);
        assertNotEquals(rig.activity.getString(R.string.toast_connect_error), ShadowToast.getTextOfLatestToast());
        // This activity was built outside the rig, so rig.finish does not destroy it; it is closed
        // here.
        orders.pause().stop().destroy();
    }
}

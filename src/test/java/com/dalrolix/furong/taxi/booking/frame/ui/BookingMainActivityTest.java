/*
 * Tests the reservation screen, BookingMainActivity, under Robolectric through a BookingApp
 * harness. Each test opens the screen from the taxi screen's menu and acts on views, the shared
 * map camera, scheduled alarms or the harness backend. It then polls with runUntil until the UI,
 * OrderCache or a frame manager reaches the expected state. The static helpers read the markers
 * drawn on an AMap, find the repeating nearby-cars alarm by its broadcast action, and fill start
 * and destination by moving the camera. setUp builds a new harness for every test and tearDown
 * closes it, so no test reuses another's activities or backend orders.
 */
package com.dalrolix.furong.taxi.booking.frame.ui;

import static com.dalrolix.furong.taxi.booking.frame.ui.BookingApp.click;
import static com.dalrolix.furong.taxi.booking.frame.ui.BookingApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.DrawnMarkers;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingEndedFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingMainFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingWaitFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.WaitForArrivedFragment;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.tcp.protocol.nano.Pojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingMainActivityTest {

    /**
     * Harness that owns the taxi and booking activity controllers and the backend used by these
     * tests.
     */
    private BookingApp app;
    /**
     * Set only by submit(), after the time wheel is confirmed, so a test can compare it with the
     * time the waiting screen shows.
     */
    private String pickedTime;

    @Before
    public void setUp() throws Exception {
        app = new BookingApp();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException
     * instead of returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves the map to 五一广场 for the start, locks it, then to 长沙火车站 for the destination. */
    private static void pickByMap(BookingMainActivity activity) {
        MapHolder.moveCamera(new LatLng(28.1961, 112.9773), 16);
        // assertTrue fails the test if runUntil returns false, meaning the start name never
        // appeared after the camera move.
        assertTrue(runUntil(() -> "五一广场".equals(text(activity, R.id.detail_from))));
        // The start is locked before the second camera move so that move fills the destination
        // rather than replacing the start.
        click(activity.findViewById(R.id.booking_luck_from));
        MapHolder.moveCamera(new LatLng(28.195, 113.0134), 16);
        assertTrue(runUntil(() -> "长沙火车站".equals(text(activity, R.id.detail_to))));
    }

    /** Car markers the map draws; with attached, only those a refresh has handed their car. */
    private static int carsOn(AMap map, boolean attached) {
        // Example: three markers at z-index 2, one of which holds a Pojo.Car object, count 3 with
        // attached false and 1 with attached true.
        int cars = 0;
        for (Marker marker : DrawnMarkers.on(map)) {
            if (marker.getZIndex() == 2 && (!attached || marker.getObject() instanceof Pojo.Car)) {
                cars++;
            }
        }
        return cars;
    }

    /** The unclickable marker at the device's position. */
    private static boolean locationOn(AMap map) {
        // LatLng.equals is used, so the marker must sit exactly on the stored location, not merely
        // near it.
        LatLng here = LocationStore.getInstance().getLatLng();
        for (Marker marker : DrawnMarkers.on(map)) {
            if (!marker.isClickable() && marker.getZIndex() == 0 && marker.getPosition().equals(here)) {
                return true;
            }
        }
        return false;
    }

    /** The repeating nearby-cars alarm's latest broadcast, or null. */
    private static PendingIntent roundCarAlarm(AlarmManager manager) {
        // Every scheduled alarm is scanned, so the last one with the nearby-cars action wins; the
        // result is null when none is scheduled.
        PendingIntent found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if ("com.dalrolix.furong.taxi.roundcar".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found = alarm.operation;
            }
        }
        return found;
    }

    @Test
    public void reservationMapShowsTheNearbyCars() {
        // The location is set before the screen opens, so the first nearby-cars query has a
        // position to search around.
        AppDriver.locateAtCityCentre();
        BookingMainActivity activity = app.openFromMenu();
        AMap map = ((TextureMapView) activity.findViewById(R.id.taxi_mapView)).getMap();
        assertTrue(runUntil(() -> carsOn(map, false) > 0));
    }

    @Test
    public void reservationMapKeepsRefreshingAfterTheTaxiScreenStops() {
        BookingMainActivity activity = app.openFromMenu();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        assertTrue(runUntil(() -> roundCarAlarm(alarms) != null));
        // Cancelling the alarm and then waiting for it to return shows the screen schedules it
        // again on its own.
        alarms.cancel(roundCarAlarm(alarms));
        assertTrue(runUntil(() -> roundCarAlarm(alarms) != null));
    }

    @Test
    public void reservationMapShowsWhereIAm() {
        AppDriver.locateAtCityCentre();
        // Gives the taxi map time to draw its location marker first; the booking map is then
        // expected to show the same marker.
        BookingApp.run(500);
        assertTrue(locationOn(((TextureMapView) app.taxi.get().findViewById(R.id.taxi_mapView)).getMap()));
        BookingMainActivity activity = app.openFromMenu();
        assertTrue(locationOn(((TextureMapView) activity.findViewById(R.id.taxi_mapView)).getMap()));
    }

    /** The taxi map with its cars, pickup and 长沙火车站 as destination, then the reservation screen over it. */
    private AMap openWithTaxiTripToTheStation() {
        AppDriver.locateAtCityCentre();
        TaxingMainActivity taxi = app.taxi.get();
        AMap taxiMap = ((TextureMapView) taxi.findViewById(R.id.taxi_mapView)).getMap();
        // Waits for both cars and a pickup name, so the taxi trip has its start before the
        // destination is chosen.
        assertTrue(runUntil(() -> carsOn(taxiMap, false) > 0 && text(taxi, R.id.detail_from).length() > 0));
        click(taxi.findViewById(R.id.detail_to));
        // The destination field starts the place search for a result; the test answers it directly
        // with the station as the chosen place.
        Intent search = shadowOf(taxi).getNextStartedActivityForResult().intent;
        shadowOf(taxi).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("resultPoiInfo",
                new PoiInfoVo("长沙火车站", "车站北路", 28.194, 113.013)));
        // Lets the taxi screen apply the destination before the reservation screen is opened over
        // it.
        BookingApp.run(1000);
        app.openFromMenu();
        return taxiMap;
    }

    @Test
    public void closingTheReservationScreenGivesTheTaxiMapBack() throws Exception {
        app.login("13800000001");
        TaxingMainActivity taxi = app.taxi.get();
        AMap taxiMap = openWithTaxiTripToTheStation();
        app.backToTaxi();

        // After returning, MapHolder must again hand out the taxi screen's own map object, not the
        // one the reservation screen used.
        assertSame(taxiMap, MapHolder.getMap());
        assertFalse(taxi.getMenuDrawer().isMenuOpen());
        assertTrue(locationOn(taxiMap));
        AlarmManager alarms = taxi.getSystemService(AlarmManager.class);
        // The alarm is cancelled and must come back, as in the reservation test, now on the taxi
        // screen.
        assertTrue(runUntil(() -> roundCarAlarm(alarms) != null));
        alarms.cancel(roundCarAlarm(alarms));
        assertTrue(runUntil(() -> roundCarAlarm(alarms) != null));
        // The first refresh only needs car markers; the second requires markers that carry their
        // Pojo.Car, so markers get their car through a refresh.
        roundCarAlarm(alarms).send();
        assertTrue(runUntil(() -> carsOn(taxiMap, false) > 0));
        roundCarAlarm(alarms).send();
        assertTrue(runUntil(() -> carsOn(taxiMap, true) > 0));
        // Tapping the taxi panel must still lead to WaitAnswerFragment, showing the trip set
        // before the reservation screen opened survives it.
        click(taxi.findViewById(R.id.taxiPanel_layer));
        assertTrue(runUntil(() -> TaxingFrameManager.getInstance().getTaxiFragment() instanceof WaitAnswerFragment));
    }

    @Test
    public void reopenedBeforeTheClosedOneIsDestroyedTheScreenKeepsWorking() throws Exception {
        openWithTaxiTripToTheStation();
        // The controller of the first reservation screen is kept, because app.booking is replaced
        // once the menu opens a second one.
        ActivityController<BookingMainActivity> closed = app.booking;
        click(closed.get().findViewById(R.id.toolbar_menu));
        // Order matters: the old screen is only paused, the taxi screen resumes and a new
        // reservation screen opens, and only then is the old one stopped and destroyed.
        closed.pause();
        app.taxi.restart().resume();
        app.drawTaxi();
        BookingMainActivity activity = app.openFromMenu();
        closed.stop().destroy();

        // Destroying the old screen late must not clear the instance the new screen registered.
        assertSame(activity, BookingMainActivity.getInstance());
        pickByMap(activity);
        app.backToTaxi();
        assertEquals("长沙火车站", OrderCache.getTo().getName());
    }

    @Test
    public void movingTheMapFillsStartThenDestinationAndPlaceSearchReplacesIt() {
        BookingMainActivity activity = app.openFromMenu();
        // A newly opened reservation screen starts on the main fragment, where start and
        // destination are picked.
        assertTrue(BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingMainFragment);

        pickByMap(activity);
        assertEquals("五一广场", text(activity, R.id.detail_from));
        assertEquals("五一广场", OrderCache.getFrom().getName());
        assertEquals("长沙火车站", OrderCache.getTo().getName());

        click(activity.findViewById(R.id.detail_to));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(POISearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is expected with the int extra flag set to 2; 0 would mean the extra was
        // missing.
        assertEquals(2, search.getIntExtra("flag", 0));
        Intent result = new Intent().putExtra("resultPoiInfo",
                new PoiInfoVo("长沙南站", "花侯路", 28.1468, 113.0653));
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, result);
        // Gives the screen time to apply the search result before the field and OrderCache are
        // read.
        BookingApp.run(100);
        assertEquals("长沙南站", text(activity, R.id.detail_to));
        // The coordinate is compared within 1e-6, so only the chosen place's latitude passes.
        assertEquals(28.1468, OrderCache.getTo().getLat(), 1e-6);
    }

    /** Signs in, picks start, destination and time from the menu item's screen, and submits. */
    private BookingMainActivity submit() {
        app.login("13800000001");
        BookingMainActivity activity = app.openFromMenu();
        pickByMap(activity);
        // The wheel is confirmed without scrolling, so its first offered time becomes the order
        // time.
        click(activity.findViewById(R.id.detail_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.whell_confirm).performClick();
        pickedTime = text(activity, R.id.detail_time);
        click(activity.findViewById(R.id.booking_submit));
        // Submitting succeeds only once the screen has switched to BookingWaitFragment.
        assertTrue(runUntil(() -> BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingWaitFragment));
        return activity;
    }

    @Test
    public void submittedReservationFollowsItsDriverToTheEnd() {
        BookingMainActivity activity = submit();
        assertEquals("五一广场", text(activity, R.id.booking_from));
        assertEquals("长沙火车站", text(activity, R.id.booking_to));
        assertEquals(pickedTime, text(activity, R.id.booking_time));
        String orderId = app.backend.latestOrderId("13800000001");
        // The backend accepts the order with car C1001; the screen should then move to the
        // driver-coming fragment and show that car's driver.
        assertTrue(app.backend.acceptOrder(orderId, "C1001"));
        assertTrue(runUntil(() -> BookingFrameManager.getInstance().getCurrentFrame() instanceof WaitForArrivedFragment));
        assertEquals("王师傅", text(activity, R.id.driver_name));

        assertTrue(app.backend.pickUp(orderId));
        // After pick-up the fragment stays the same and only the toolbar title changes to
        // wait_arrival, so the title is what is polled.
        assertTrue(runUntil(() -> activity.getString(R.string.wait_arrival).equals(activity.getToolBar().getToolBarTitle().getText().toString())));
        // The two numbers are only passed through to finish; the test checks the end screen, not
        // how they are shown.
        assertTrue(app.backend.finish(orderId, 2350, 8600));
        assertTrue(runUntil(() -> BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingEndedFragment));
        assertTrue(AppDriver.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.taxing_complete_order)));
    }

    @Test
    public void submitChecksTheNetworkThenTheTime() {
        // No login or places are set up, because only the submit checks are being tested.
        BookingMainActivity activity = app.openFromMenu();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first check fails and shows toast_network.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.booking_submit));
        assertEquals(activity.getString(R.string.toast_network), ShadowToast.getTextOfLatestToast());

        // Restoring the network reaches the next check: no time has been picked, so
        // toast_order_time is shown and the screen stays on the main fragment.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(activity.findViewById(R.id.booking_submit));
        assertEquals(activity.getString(R.string.toast_order_time), ShadowToast.getTextOfLatestToast());
        assertTrue(BookingFrameManager.getInstance().getCurrentFrame() instanceof BookingMainFragment);
    }

    @Test
    public void toolbarButtonDialsTheTaxiLine() {
        BookingMainActivity activity = app.openFromMenu();
        // ACTION_DIAL is expected, which opens the dialler with the number filled in rather than
        // placing the call.
        click(activity.findViewById(R.id.toolbar_right));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:55501234"), dial.getData());
    }
}

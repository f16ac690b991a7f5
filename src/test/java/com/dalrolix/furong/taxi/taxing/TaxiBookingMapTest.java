/*
 * Robolectric tests cover the booking map screen: choosing a pickup by moving the map or through
 * place search, looking up nearby cars and refreshing them on an alarm, choosing a destination,
 * and creating an order. Each test launches the app through TaxiRig, signs in, waits out the
 * welcome, and then drives the map, the pickup and destination fields and the order layer while
 * the backend answers. Pickup and destination are checked both in the views and in OrderCache, so
 * a test also proves the UI and the cached order agree. The order flow needs cars near the pickup
 * before a destination can be picked, and a destination before the order layer shows.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.frame.LoginActivity;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.taxi.common.alarm.AlarmScheduler;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiLocationLogoPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxiBookingMapTest {
    /**
     * JUnit builds a new instance per test method, so every test gets its own rig.
     */
    private final TaxiRig rig = new TaxiRig();

    @After
    public void tearDown() {
        rig.finish();
    }

    private TaxiLocationLogoPanel locationPanel() {
        // The panel that holds the nearby-car state; most waits here turn on its hasNoCar.
        return rig.view(R.id.taxi_locaationP);
    }

    /** Job 1: a camera stop names the pickup and the nearby cars give the fastest arrival. */
    @Test
    public void movingTheMapSetsPickupAndShowsFastestArrival() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        assertTrue(rig.current() instanceof TaxiBookingMapFragment);
        rig.waitFor("pickup named", () -> rig.text(R.id.detail_from).length() > 0);
        // Camera target before the drag, kept to prove the drag moved the map.
        LatLng before = MapHolder.getMap().getCameraPosition().target;

        View map = rig.view(R.id.taxi_mapView);
        // The drag starts at the centre of the map view and ends 150 px right and 150 px up, over
        // three events spanning 100 ms.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 150, y - 150, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 150, y - 150, 0));
        rig.idle(100);
        // The drag went up, so the latitude of the target must change.
        assertTrue(MapHolder.getMap().getCameraPosition().target.latitude != before.latitude);
        LatLng target = MapHolder.getMap().getCameraPosition().target;
        // The pickup must match the new camera centre to within 1e-9 degrees, which shows it came
        // from the stopped camera and not from the earlier fix.
        rig.waitFor("pickup at the new centre", () -> rig.text(R.id.detail_from).length() > 0
                && Math.abs(OrderCache.getFrom().getLat() - target.latitude) < 1e-9
                && Math.abs(OrderCache.getFrom().getLng() - target.longitude) < 1e-9);
        // The name in the field and the name in OrderCache must be the same place.
        assertEquals(rig.text(R.id.detail_from), OrderCache.getFrom().getName());
        // Once the cars arrive, the estimate field must show an arrival time in minutes.
        rig.waitFor("cars near", () -> !locationPanel().hasNoCar()
                && rig.text(R.id.detail_guess).contains("分钟"));
    }

    /** Job 1, error path: with no car near the pickup, booking and destination search are refused. */
    @Test
    public void noCarsNearBlocksBooking() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.waitFor("cars near", () -> !locationPanel().hasNoCar() && rig.text(R.id.detail_guess).length() > 0);
        // The camera moves to a point the test expects to have no cars; the wait below confirms
        // the lookup came back empty.
        MapHolder.moveCamera(new LatLng(28.30000, 112.80000), 16);
        rig.waitFor("no cars", () -> locationPanel().hasNoCar());
        assertEquals("暂无周边车辆", rig.text(R.id.taxi_location_cars));

        rig.idle(1000);
        rig.click(R.id.detail_to);
        // The refusal is only a toast; the null below shows no search activity was started.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nocar), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rig.activity).getNextStartedActivity());
    }

    /** Job 1: the 5-second alarm goes through AlarmScheduler and TaxiAlarmReceiver to a new nearby-cars request. */
    @Test
    public void roundCarAlarmRefreshesCars() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.waitFor("cars near", () -> !locationPanel().hasNoCar() && rig.text(R.id.detail_guess).length() > 0);
        MapHolder.moveCamera(new LatLng(28.30000, 112.80000), 16);
        rig.waitFor("no cars", () -> locationPanel().hasNoCar());

        // The pickup moves back near the cars without a camera stop; only the alarm asks again.
        com.dalrolix.furong.common.session.LocationStore.getInstance().setFixedLat(TaxiRig.LAT);
        com.dalrolix.furong.common.session.LocationStore.getInstance().setFixedLng(TaxiRig.LNG);
        // The alarm manager's shadow lets the test find the alarm the app scheduled and fire it.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.activity.getSystemService(Context.ALARM_SERVICE));
        rig.waitFor("alarm set", () -> TaxiRig.alarmFor(alarms, "com.dalrolix.furong.taxi.roundcar") != null);
        // Sends the alarm's PendingIntent at once instead of letting the interval pass on the
        // shadow clock.
        TaxiRig.alarmFor(alarms, "com.dalrolix.furong.taxi.roundcar").operation.send();
        rig.waitFor("cars again", () -> !locationPanel().hasNoCar());
    }

    /** Job 2: pickup and destination by place search; a destination shows the order button and both markers. */
    @Test
    public void placeSearchSetsPickupAndDestination() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.waitFor("cars near", () -> !locationPanel().hasNoCar());
        rig.idle(1000);

        rig.click(R.id.detail_from);
        // The search is started for a result; its flag extra is 1 for a pickup search and, below,
        // 2 for a destination search.
        Intent fromSearch = shadowOf(rig.activity).getNextStartedActivityForResult().intent;
        assertEquals(POISearchActivity.class.getName(), fromSearch.getComponent().getClassName());
        assertEquals(1, fromSearch.getIntExtra("flag", 0));
        PoiInfoVo from = new PoiInfoVo("五一广场", "五一大道", 28.19580, 112.97680);
        // Hands back a place the way the search activity would, under the resultPoiInfo extra.
        shadowOf(rig.activity).receiveResult(fromSearch, Activity.RESULT_OK, new Intent().putExtra("resultPoiInfo", from));
        rig.idle(400);
        assertEquals("五一广场", rig.text(R.id.detail_from));
        assertEquals("五一广场", OrderCache.getFrom().getName());

        rig.idle(1000);
        rig.click(R.id.detail_to);
        Intent toSearch = shadowOf(rig.activity).getNextStartedActivityForResult().intent;
        assertEquals(2, toSearch.getIntExtra("flag", 0));
        // While no destination is set, the order layer stays hidden.
        assertEquals(View.GONE, rig.view(R.id.taxiPanel_layer).getVisibility());
        PoiInfoVo to = new PoiInfoVo("长沙火车站", "车站北路", 28.19400, 113.01300);
        shadowOf(rig.activity).receiveResult(toSearch, Activity.RESULT_OK, new Intent().putExtra("resultPoiInfo", to));
        rig.idle(400);

        assertEquals("长沙火车站", rig.text(R.id.detail_to));
        assertEquals("长沙火车站", OrderCache.getTo().getName());
        // Once a destination is set, the order layer shows and the pickup location animation is
        // hidden.
        assertEquals(View.VISIBLE, rig.view(R.id.taxiPanel_layer).getVisibility());
        assertEquals(View.GONE, rig.view(R.id.taxi_location_anim).getVisibility());

        // Back leaves the order layout again.
        rig.activity.onBackPressed();
        // Back leaves the order layout but stays on the map.
        assertEquals(View.GONE, rig.view(R.id.taxiPanel_layer).getVisibility());
    }

    /** Job 2: a pickup picked by place search is where the nearby cars and their arrival are asked for. */
    @Test
    public void placeSearchPickupMovesTheNearbyCars() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        // Near the start point the estimate begins with 1; near the station it begins with 5. So
        // the later wait can only pass after a fresh car request for the new pickup.
        rig.waitFor("cars near", () -> !locationPanel().hasNoCar() && rig.text(R.id.detail_guess).startsWith("1"));
        // With the 5-second refresh stopped, only the pick itself can ask for cars again.
        AlarmScheduler.cancelAll();
        rig.idle(1000);

        rig.click(R.id.detail_from);
        Intent fromSearch = shadowOf(rig.activity).getNextStartedActivityForResult().intent;
        PoiInfoVo from = new PoiInfoVo("长沙火车站", "车站北路", 28.19400, 113.01300);
        shadowOf(rig.activity).receiveResult(fromSearch, Activity.RESULT_OK, new Intent().putExtra("resultPoiInfo", from));
        rig.waitFor("cars near the station", () -> rig.text(R.id.detail_guess).startsWith("5"));
        assertEquals("长沙火车站", rig.text(R.id.detail_from));
    }

    /** Job 3: booking creates the order on the backend and the waiting screen counts the cars told. */
    @Test
    public void bookingCreatesOrderAndShowsCarsTold() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.chooseDestination();
        rig.click(R.id.taxiPanel_layer);
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        String orderId = rig.backend.latestOrderId(TaxiRig.PHONE);
        assertNotNull(orderId);
        // The toolbar title switches to the waiting text once the order exists.
        assertEquals(rig.activity.getString(R.string.kit_recive), rig.activity.getToolBar().getToolBarTitle().getText().toString());
        // (?s) lets .* run across the newline-joined texts, and [1-9]\d* requires a count of at
        // least one.
        rig.waitFor("cars told", () -> rig.shownText().matches("(?s).*已通知[1-9]\\d*辆车出租车.*"));
    }

    /** Job 3, error paths: no network, then not signed in. */
    @Test
    public void bookingChecksNetworkAndLogin() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.chooseDestination();
        // With no active network, the tap is refused with a toast and no request is sent.
        rig.setNetwork(false);
        rig.click(R.id.taxiPanel_layer);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_network), ShadowToast.getTextOfLatestToast());
        rig.setNetwork(true);

        // Signs out inside the process; the next tap must open LoginActivity instead of booking,
        // so the backend holds no order for the phone.
        com.dalrolix.furong.common.session.UserSession.getInstance().logout();
        rig.idle(1000);
        rig.click(R.id.taxiPanel_layer);
        Intent login = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(rig.backend.latestOrderId(TaxiRig.PHONE));
        assertFalse(rig.current() instanceof WaitAnswerFragment);
    }
}

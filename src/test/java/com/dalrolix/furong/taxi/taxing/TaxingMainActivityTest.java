/*
 * Robolectric tests check what the app restores after a restart or a sign-in, and how the map
 * behaves when the network is lost and comes back. The restart tests book an order and finish the
 * rig, then change the order on the backend while no app is connected. They then rerun the
 * application's onCreate and relaunch a new TaxiRig, sometimes signed out so the login is sent by
 * hand on the map. Each test then checks which screen the login brings back and what it shows. The
 * rig field is replaced on restart, so tearDown finishes whichever rig is current.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ProgressBar;

import com.amap.api.maps.DrawnMarkers;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitForArrivalFragment;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class TaxingMainActivityTest {
    /**
     * Not final: restart puts a new rig here, and tearDown must finish that one.
     */
    private TaxiRig rig = new TaxiRig();

    @After
    public void tearDown() {
        rig.finish();
    }

    /** Job 10: after a restart, the login hands back the open order and its screen comes back. */
    @Test
    public void restoresAcceptedOrderAfterRestart() throws Exception {
        String orderId = bookAndClose();
        // The driver accepts while no app is connected, so only the login on restart can tell the
        // app about it.
        assertTrue(rig.backend.acceptOrder(orderId, "C1002"));
        restart(false);
        rig.waitFor("tracking screen", () -> rig.current() instanceof WaitForArrivalFragment);
        assertEquals("李师傅", rig.text(R.id.driver_name));
    }

    /** Books an order and closes the app while it waits for a driver. */
    private String bookAndClose() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.chooseDestination();
        rig.click(R.id.taxiPanel_layer);
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        String orderId = rig.backend.latestOrderId(TaxiRig.PHONE);
        // The first rig is finished here; tearDown later finishes only the rig built by restart.
        rig.finish();
        // The backend sees the connection close before its drivers act.
        Thread.sleep(1000);
        return orderId;
    }

    private void restart(boolean signedOut) throws Exception {
        // Reruns the application's onCreate, so process-level setup runs again as it would at a
        // fresh start.
        RuntimeEnvironment.getApplication().onCreate();
        if (signedOut) {
            UserSession.getInstance().logout();
        }
        // relaunch keeps the backend state and the stored sign-in, which is what the restore
        // depends on.
        rig = new TaxiRig().relaunch();
        // Lets the welcome run out, as loginAndPassWelcome does.
        rig.idle(5500);
    }

    /** Job 10: an order the driver gave up while the app was closed opens ended, with the driver's reason. */
    @Test
    public void restoresDriverCancelledOrderAsEnded() throws Exception {
        String orderId = bookAndClose();
        assertTrue(rig.backend.acceptOrder(orderId, "C1002"));
        // The driver accepts and then cancels with a reason while the app is closed; the restore
        // must open the ended screen and show that reason.
        assertTrue(rig.backend.driverCancel(orderId, "车辆故障"));
        restart(false);
        rig.waitFor("ended screen", () -> rig.current() instanceof EndedOrderFragment);
        assertEquals("车辆故障", rig.text(R.id.taxi_close_cause));
    }

    /** Job 10: signing in on the map restores a driver-cancelled order as ended, with the driver's reason. */
    @Test
    public void loginOnTheMapRestoresDriverCancelledOrderAsEnded() throws Exception {
        String orderId = bookAndClose();
        assertTrue(rig.backend.acceptOrder(orderId, "C1002"));
        assertTrue(rig.backend.driverCancel(orderId, "车辆故障"));
        restart(true);
        // Signed out, the app opens on the map, and only the login sent next brings the order
        // back.
        assertTrue(rig.current() instanceof TaxiBookingMapFragment);
        TaxiSocketManager.getInstance().sendLogin(TaxiRig.PHONE, null, "1234");
        rig.waitFor("ended screen", () -> rig.current() instanceof EndedOrderFragment);
        assertEquals("车辆故障", rig.text(R.id.taxi_close_cause));
    }

    /** Job 10: signing in on the map restores an accepted order with its destination marker. */
    @Test
    public void loginOnTheMapRestoresTheDestination() throws Exception {
        String orderId = bookAndClose();
        assertTrue(rig.backend.acceptOrder(orderId, "C1002"));
        restart(true);
        TaxiSocketManager.getInstance().sendLogin(TaxiRig.PHONE, null, "1234");
        rig.waitFor("tracking screen", () -> rig.current() instanceof WaitForArrivalFragment);

        LatLng to = new LatLng(28.19400, 113.01300);
        // The station coordinates chosen by chooseDestination must be among the markers drawn on
        // the map.
        assertTrue(DrawnMarkers.on(MapHolder.getMap()).stream().anyMatch(m -> to.equals(m.getPosition())));
    }

    /** Job 10: a wait restored at start goes on from the time already waited. */
    @Test
    public void restoredWaitKeepsTheTimeWaited() throws Exception {
        bookAndClose();
        // Three real seconds pass between closing and restarting, so the restored wait count must
        // start at no less than 3.
        Thread.sleep(3000);
        restart(false);
        rig.waitFor("waiting screen", () -> rig.current() instanceof WaitAnswerFragment);
        rig.waitFor("seconds shown", () -> rig.view(R.id.taxi_from_text) != null && rig.text(R.id.taxi_from_text).length() > 0);
        assertTrue(Integer.parseInt(rig.text(R.id.taxi_from_text)) >= 3);
    }

    /** Job 11: losing the network says so and empties the panel; when it is back the next fix re-centres the map. */
    @Test
    public void networkLostAndBack() throws Exception {
        rig.launch(false).loginAndPassWelcome();
        rig.waitFor("estimate shown", () -> rig.text(R.id.detail_guess).length() > 0);
        LocationManager lm = (LocationManager) rig.activity.getSystemService(Context.LOCATION_SERVICE);
        // A first fix at the start position, while the network is still up.
        fix(lm, 28.19500, 112.98000);

        rig.setNetwork(false);
        // Losing the network raises a toast, and the panel shows its progress bar in place of its
        // contents.
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        ProgressBar progress = rig.view(R.id.detail_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        MapHolder.moveCamera(new LatLng(28.21000, 112.96000), 14);
        rig.idle(500);
        // A fix while offline must leave the camera where the test moved it.
        fix(lm, 28.19600, 112.98100);
        assertEquals(28.21000, MapHolder.getMap().getCameraPosition().target.latitude, 1e-6);

        rig.setNetwork(true);
        // Once the network is back, the next fix re-centres the map on itself at zoom 16.
        fix(lm, 28.19700, 112.98200);
        CameraPosition camera = MapHolder.getMap().getCameraPosition();
        assertEquals(28.19700, camera.target.latitude, 1e-4);
        assertEquals(16f, camera.zoom, 0f);
    }

    private void fix(LocationManager lm, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Both timestamps are set to now, so the fix looks current by wall time and by elapsed
        // time.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // Each fix comes with 6 s of looper time before it and 1 s after, so consecutive fixes in
        // a test are at least 7 s of looper time apart.
        rig.idle(6000);
        shadowOf(lm).simulateLocation(location);
        rig.idle(1000);
    }
}

/*
 * Checks the app's LocationManager through LocationStore and the backend. A fix present at
 * start-up fills the store with coordinates, a 长沙 city and a current POI. Once a user is signed
 * in, later fixes are reported to the backend under the user id. A fix that comes after
 * startLocation, before anything else listens, is still stored. Fixes are injected through the
 * shadow of the platform location service. tearDown quits the app and resets the app's
 * LocationManager, so the next test starts unlocated.
 */
package com.dalrolix.furong.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.dalrolix.furong.common.StartedApp;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private StartedApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.quit();
        }
        // Runs even when no app was started, because the second test starts location without a
        // StartedApp.
        LocationManager.reset();
    }

    @Test
    public void fixesAreStoredAndReportedToTheBackendOnceSignedIn() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(platform()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The fix is simulated before StartedApp exists, so the app must pick up a fix that is
        // already present at start-up.
        simulateFix(28.1961, 112.9773);
        app = new StartedApp();

        LocationStore store = LocationStore.getInstance();
        assertEquals(28.1961, store.getLatitude(), 1e-6);
        assertEquals(112.9773, store.getLongitude(), 1e-6);
        assertTrue(store.getCity().startsWith("长沙"));
        assertTrue(store.hasCurrentPoi());
        assertEquals(28.1961, store.getCurrentPoi().getLat(), 1e-6);

        app.login("13800000021");
        String userId = UserSession.getInstance().getUserId();
        // Signing in alone reports nothing. Only the fix after login does, and the next step waits
        // for that report.
        assertNull(app.backend.reportedPosition(userId));

        simulateFix(28.2000, 112.9800);
        assertTrue(AppDriver.runUntil(() -> app.backend.reportedPosition(userId) != null));
        assertEquals(28.2000, store.getLatitude(), 1e-6);
        // The reported pair is {lat, lng}, compared within 1e-6.
        assertArrayEquals(new double[] {28.2000, 112.9800}, app.backend.reportedPosition(userId), 1e-6);
    }

    @Test
    public void aFixBeforeAnyListenerIsStored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(platform()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Location starts without a StartedApp, so no screen or session exists when the fix comes.
        LocationManager.startLocation();
        simulateFix(28.2100, 112.9900);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28.2100, LocationStore.getInstance().getLatitude(), 1e-6);
    }

    private static android.location.LocationManager platform() {
        return (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds a GPS fix with 10 m accuracy, stamped with the current wall time and
     * elapsed-realtime, and hands it to the platform service's shadow.
     */
    private static void simulateFix(double lat, double lng) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(platform()).simulateLocation(location);
    }
}

/*
 * Test helper that starts TaxingMainActivity under Robolectric the way a launcher tap would. It
 * first resets the shared backend, grants location permissions and stores a fixed start position.
 * It advances the main looper by set amounts or until a condition holds through AppDriver, and
 * gives the tests view lookups, taps, a destination pick and a network switch. State lives in the
 * shared backend, in process-wide singletons and in the activity controller. launch or relaunch
 * must come before any other call, and finish must end every test.
 */
package com.dalrolix.furong.taxi.taxing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiLocationLogoPanel;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.TcpClient;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app against the backend stand-in as a tap on its icon would, and drives the looper. */
final class TaxiRig {
    /**
     * The phone number loginAndPassWelcome signs in with, and the one tests use to find orders on
     * the backend.
     */
    static final String PHONE = "13800000001";
    /**
     * Start position, written to preferences and to LocationStore by launch and used by tests as
     * the place where cars are near.
     */
    static final double LAT = 28.19500;
    static final double LNG = 112.98000;

    /**
     * A server shared by every test in the JVM; launch resets it, while relaunch keeps its orders
     * and sign-ins.
     */
    BackendServer backend;
    ActivityController<TaxingMainActivity> controller;
    TaxingMainActivity activity;
    /** Bugly puts its crash handler in for the whole JVM; the tests that follow get theirs back. */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    TaxiRig launch(boolean firstBoot) throws Exception {
        backend = BackendServer.startShared();
        // reset clears orders left by earlier tests, so latestOrderId only ever sees this test's
        // orders.
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit writes synchronously, so the start position is stored before the activity is
        // created and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("mLat", (float) LAT)
                .putFloat("mLng", (float) LNG)
                .commit();
        // The settings and the last position live in process-wide objects that outlast one test.
        AppSettings.getInstance().setFirstBoot(firstBoot);
        // Feeds the same fix into LocationStore, so the app has a position before any location
        // callback arrives.
        AMapLocation here = new AMapLocation(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        LocationStore.getInstance().updateFromLocation(here);
        return relaunch();
    }

    /** Starts the app again against the backend as it is, with the stored settings and sign-in. */
    TaxiRig relaunch() throws Exception {
        backend = BackendServer.startShared();
        // Robolectric's package manager may return no launch intent, so an explicit MAIN/LAUNCHER
        // intent for TaxingMainActivity is used instead.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launcher == null) {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), TaxingMainActivity.class);
        }
        // setup takes the activity through create, start and resume, so its views exist once this
        // returns.
        controller = Robolectric.buildActivity(TaxingMainActivity.class, launcher).setup();
        activity = controller.get();
        // Returns only after the app's TCP connection is up, so a login sent next has a socket to
        // go through.
        waitFor("socket connected", () -> TcpClient.getInstance().isConnected());
        return this;
    }

    /** Signs in with an SMS code, as LoginActivity does, then lets the welcome run out. */
    TaxiRig loginAndPassWelcome() {
        // Sends the SMS-code login straight through the socket manager and skips the login screen.
        TaxiSocketManager.getInstance().sendLogin(PHONE, null, "1234");
        waitFor("passenger loaded", () -> UserSession.getInstance().isPassengerLoaded());
        // 5.5 s of looper time lets the welcome run out before the test continues.
        idle(5500);
        return this;
    }

    void idle(long ms) {
        // Advances the main looper clock by ms and runs everything that falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void waitFor(String what, BooleanSupplier condition) {
        // runUntil returns false when it gives up, and the test then fails naming what it waited
        // for.
        if (!AppDriver.runUntil(condition::getAsBoolean)) {
            fail("timed out waiting for " + what);
        }
    }

    TaxiBaseFragment current() {
        // Asks the frame manager for its current fragment, so tests can wait for a given screen by
        // type.
        return TaxingFrameManager.getInstance().getTaxiFragment();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        AppDriver.click(view(id));
    }

    /** Waits for cars near the pickup, then picks a destination through the place search result. */
    void chooseDestination() {
        // A destination can only be picked once the pickup is named, an estimate is shown and cars
        // are near.
        waitFor("cars near", () -> {
            TaxiLocationLogoPanel panel = view(R.id.taxi_locaationP);
            return !panel.hasNoCar() && text(R.id.detail_from).length() > 0 && text(R.id.detail_guess).length() > 0;
        });
        idle(1000);
        click(R.id.detail_to);
        // If the tap started no activity, the call returns null and reading .intent fails the test
        // here.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        // These coordinates are the destination other tests look for among the map markers.
        PoiInfoVo to = new PoiInfoVo("长沙火车站", "车站北路", 28.19400, 113.01300);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("resultPoiInfo", to));
        idle(1000);
    }

    /** Every text the activity's window shows, the map's info window included. */
    String shownText() {
        // Collects texts from the whole decor view, not just the fragment, so text drawn in the
        // map's info window counts too.
        return String.join("\n", AppDriver.texts(activity.getWindow().getDecorView()));
    }

    /** Turns the device's network off or back to WiFi and sends the connectivity broadcast. */
    void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On gives a connected WiFi NetworkInfo; off sets null, which ConnectivityManager reports
        // as having no active network.
        NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast at once, so callers can check the resulting toast right after this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm set last for this action, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(ShadowAlarmManager alarms, String action) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        // Later matches overwrite found, so the last matching alarm in the scheduled list is
        // returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found = alarm;
            }
        }
        return found;
    }

    void finish() {
        // The socket manager is a process-wide singleton that outlives the activity, so the
        // activity is removed as its listener before it is destroyed.
        TaxiSocketManager.getInstance().removeListener(activity);
        controller.pause().stop().destroy();
        try {
            // Closing crash reporting here keeps its handlers from carrying over into the next
            // test.
            CrashReport.closeCrashReport();
        } catch (RuntimeException alreadyClosed) {
            // Bugly keeps its state in statics; a second close in the same JVM finds nothing to close.
        }
        // Puts back the handler captured when this rig was built.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}

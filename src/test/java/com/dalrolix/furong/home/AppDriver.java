/*
 * Brings the app up as a fresh process would and drives it. backend resets the app's singletons
 * and the shared BackendServer, and launch builds the launcher activity. run, runUntil, click and
 * login move the main looper and real time forward together. The last launched activity is kept in
 * shown so run can draw it at each step, until close destroys it. Tests call backend first, then
 * launch, then the run helpers, and close last.
 */
package com.dalrolix.furong.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.tcp.TcpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does, against the backend stand-in on loopback, and runs its main looper. */
public final class AppDriver {

    /**
     * Set by launch and cleared by close. drawFrame draws only this activity, and draws nothing
     * when it is null or destroyed.
     */
    private static Activity shown;

    private AppDriver() {
    }

    /** The backend stand-in, emptied, and the app's singletons as a new process has them. */
    public static BackendServer backend() throws Exception {
        // Nulls the static instance field of AppSettings and LocationStore by reflection, so the
        // next getInstance builds a new object. A missing field throws NoSuchFieldException out of
        // backend.
        for (Class<?> c : new Class<?>[] {AppSettings.class, LocationStore.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        UserSession.clearInstance();
        TaxingFrameManager.clearInstance();
        // reset runs on whatever startShared returns, so data left by an earlier test is cleared
        // before this test uses the server.
        BackendServer server = BackendServer.startShared();
        server.reset();
        return server;
    }

    /** A position fix at 五一广场, Changsha, as the device's location provider reports it. */
    public static void locateAtCityCentre() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and an enabled GPS provider are set first, so the simulated fix at 28.1961,
        // 112.9773 is delivered through the platform service that the app reads.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.1961);
        location.setLongitude(112.9773);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
    }

    /** Builds and resumes the activity that the launcher intent names. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the start activity. Class.forName and asSubclass turn its
        // class name into an Activity class and throw if it is not one.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        // Remembered so that run draws this screen.
        shown = controller.get();
        return controller;
    }

    /** Destroys the launched screen; its process would end with it, so it hears no more socket events. */
    public static void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        controller.pause().stop().destroy();
        // The cast requires the launched activity to implement TcpClient.MessageListener. Removing
        // it keeps later socket events from reaching the destroyed screen.
        TaxiSocketManager.getInstance().removeListener((TcpClient.MessageListener) activity);
        shown = null;
    }

    /** Lets the app run for the given time: the main looper's clock moves on, and real time passes for the socket. */
    public static void run(long millis) {
        // Works in steps of 100 ms: each sleeps 10 ms of real time, moves the looper clock 100 ms
        // and draws a frame. run(6000) makes 60 steps, about 0.6 s of real time and 6 s of looper
        // time. A remainder rounds up, so run(150) covers 200 ms, and millis of 0 or less only
        // does the final idle.
        for (long t = 0; t < millis; t += 100) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
        }
        // Runs any tasks that the last step left due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the launched screen once, as the display would, so views that scroll or slide move on. */
    private static void drawFrame() {
        if (shown == null || shown.isDestroyed()) {
            return;
        }
        View root = shown.getWindow().getDecorView();
        // Before the first layout the decor view has zero size, and Bitmap.createBitmap rejects
        // zero sizes, so no frame is drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Runs the looper until the condition holds or 10 s of real time have passed. */
    public static boolean runUntil(Condition condition) {
        // The deadline is wall-clock time, not looper time, so a condition that waits on socket
        // replies gets up to 10 s to come true.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round runs due tasks, checks the condition, sleeps 20 ms and moves the looper
            // clock 20 ms. The extra check after the deadline means false is returned only if the
            // condition still fails then.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.holds();
    }

    /** A tap after a pause, as ClickGuard lets only one tap in half a second through. */
    public static void click(View view) {
        // Pauses first, then clicks, then runs the tasks the click posted.
        pauseForTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out ClickGuard's half second, so the next tap counts. */
    public static void pauseForTap() {
        // Sleeps 550 ms, 50 ms beyond the half second.
        sleep(550);
    }

    /** Signs in with the app's own TCP login, as LoginActivity sends it. */
    public static void login(String phone) {
        // sendLogin is called again each round until it returns true, and the result of this wait
        // is ignored. If sending never succeeds, the wait below times out and throws.
        runUntil(() -> TaxiSocketManager.getInstance().sendLogin(phone, null, "2580"));
        if (!runUntil(() -> UserSession.getInstance().isPassengerLoaded())) {
            throw new AssertionError("login of " + phone + " got no answer");
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth-first in pre-order, so a view's own text comes before its children's; a
     * view that is not VISIBLE hides its whole subtree. Empty text falls back to the hint, and the
     * result is trimmed and dropped if blank. So a TextView with text "  " adds nothing even if it
     * has a hint, while one with empty text adds its trimmed hint.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) v).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * An interrupt ends the sleep early and sets the flag again for the caller.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * runUntil calls holds once per round and once more at the deadline, so one wait may evaluate
     * it many times.
     */
    public interface Condition {
        boolean holds();
    }
}

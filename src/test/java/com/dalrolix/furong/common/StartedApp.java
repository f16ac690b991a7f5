package com.dalrolix.furong.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app started from its launcher intent (not a first start) against the backend stand-in on loopback. */
public class StartedApp {

    public final BackendServer backend;
    /** The app's crash reporter replaces this handler and ends the process on any uncaught error. */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    public final ActivityController<TaxingMainActivity> controller;
    public final TaxingMainActivity activity;

    public StartedApp() throws Exception {
        backend = BackendServer.startShared();
        backend.reset();
        AppSettings.getInstance().setFirstBoot(false);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(TaxingMainActivity.class, launch).setup();
        activity = controller.get();
        run(6000);
    }

    public void login(String phone) {
        assertTrue(runUntil(() -> TaxiSocketManager.getInstance().sendLogin(phone, null, "2580")));
        assertTrue(runUntil(() -> UserSession.getInstance().isPassengerLoaded()));
    }

    /** Quits the app as leaving its main screen does; the socket forgets the screen, as a new process would. */
    public void quit() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        TaxiSocketManager.getInstance().removeListener(activity);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Moves the main looper's clock on while real time passes for the socket. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or 10 s of real time have passed. */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

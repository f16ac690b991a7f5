/*
 * Starts the whole app for tests that need it running: the backend from AppDriver, then a launch
 * with the first-boot flag off, then time for start-up. Tests create one per case and call quit
 * afterwards so the saved uncaught-exception handler is put back.
 */
package com.dalrolix.furong.common;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

import org.robolectric.android.controller.ActivityController;

/** The app started from its launcher intent (not a first start) against the backend stand-in on loopback. */
public class StartedApp {

    public final BackendServer backend;
    /** The app's crash reporter replaces this handler and ends the process on any uncaught error. */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final ActivityController<?> controller;
    public final TaxingMainActivity activity;

    public StartedApp() throws Exception {
        backend = AppDriver.backend();
        // Set before launch so that the launch does not take the first-start path.
        AppSettings.getInstance().setFirstBoot(false);
        controller = AppDriver.launch();
        activity = (TaxingMainActivity) controller.get();
        AppDriver.run(6000);
    }

    public void login(String phone) {
        AppDriver.login(phone);
    }

    /** Quits the app as leaving its main screen does; the socket forgets the screen, as a new process would. */
    public void quit() {
        // Skips closing when the screen is already destroyed, so quit can still run after a test
        // that closed it.
        if (!activity.isDestroyed()) {
            AppDriver.close(controller);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}

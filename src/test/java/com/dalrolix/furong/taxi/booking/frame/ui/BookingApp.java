/*
 * Drives the whole app for the reservation tests. The constructor resets the shared backend and
 * starts the taxi screen from the launch intent. openFromMenu and openWithOrder then put the
 * reservation screen on top, and backToTaxi returns. Each switch moves the two activity
 * controllers through their lifecycles in a fixed order. close ends whichever screens are still
 * alive and restores the uncaught-exception handler saved at construction.
 */
package com.dalrolix.furong.taxi.booking.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The app started from its launcher, with the reservation screen opened on top of the taxi screen. */
class BookingApp {

    /**
     * Started once and shared, then reset here so each instance begins with empty backend state.
     */
    final BackendServer backend;
    /** The app's crash reporter replaces this handler and ends the process on any uncaught error. */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    ActivityController<TaxingMainActivity> taxi;
    /**
     * Null until a reservation screen is opened; close checks for that.
     */
    ActivityController<BookingMainActivity> booking;

    BookingApp() throws Exception {
        backend = BackendServer.startShared();
        backend.reset();
        AppSettings.getInstance().setFirstBoot(false);
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent starts the taxi screen as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        taxi = Robolectric.buildActivity(TaxingMainActivity.class, launch).setup();
        // Six seconds carry the app past the welcome onto the taxi screen.
        run(6000);
    }

    /**
     * The side menu, opened with the menu key, and its reservation item, in Android's order: the
     * reservation screen resumes before the taxi screen stops.
     */
    BookingMainActivity openFromMenu() {
        taxi.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Drawing lets the side menu slide open before the open check.
        drawTaxi();
        assertTrue(taxi.get().getMenuDrawer().isMenuOpen());
        ((ListView) taxi.get().findViewById(R.id.menu_list)).performItemClick(null, 5, 5);
        Intent started = shadowOf(taxi.get()).getNextStartedActivity();
        assertEquals(BookingMainActivity.class.getName(), started.getComponent().getClassName());
        // Pausing the taxi screen, then setting up the reservation screen and only then stopping
        // the taxi screen matches the order in the Javadoc.
        taxi.pause();
        booking = Robolectric.buildActivity(BookingMainActivity.class, started).setup();
        taxi.stop();
        run(500);
        return booking.get();
    }

    /** The toolbar back, in Android's order: the taxi screen resumes before the reservation screen stops. */
    void backToTaxi() {
        click(booking.get().findViewById(R.id.toolbar_menu));
        booking.pause();
        taxi.restart().resume();
        booking.stop().destroy();
        drawTaxi();
    }

    /** A second of the taxi screen on the display, so its side menu slides. */
    void drawTaxi() {
        View root = taxi.get().getWindow().getDecorView();
        // Ten frames 100 ms apart make up the second.
        for (int i = 0; i < 10; i++) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            run(100);
        }
    }

    /** The reservation screen for an order of reservation type. */
    BookingMainActivity openWithOrder(TaxiOrder order) {
        return open(new Intent(taxi.get(), BookingMainActivity.class).putExtra("order", order));
    }

    private BookingMainActivity open(Intent intent) {
        // Unlike openFromMenu, the taxi screen is fully stopped before the reservation screen is
        // built.
        taxi.pause().stop();
        booking = Robolectric.buildActivity(BookingMainActivity.class, intent).setup();
        run(500);
        return booking.get();
    }

    void close() {
        // The destroyed check lets close follow backToTaxi, which has already destroyed the
        // reservation screen.
        if (booking != null && !booking.get().isDestroyed()) {
            booking.pause().stop().destroy();
        }
        if (taxi != null && !taxi.get().isDestroyed()) {
            taxi.pause().stop().destroy();
        }
        // Taking the taxi activity off the socket manager's listeners keeps later events from
        // reaching the closed screen.
        TaxiSocketManager.getInstance().removeListener(taxi.get());
        // Restoring the handler saved at construction undoes the crash reporter's replacement for
        // the tests that follow.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    void login(String phone) {
        AppDriver.login(phone);
    }

    static void run(long millis) {
        AppDriver.run(millis);
    }

    static boolean runUntil(BooleanSupplier condition) {
        return AppDriver.runUntil(condition::getAsBoolean);
    }

    /** A tap after a pause, as ClickGuard lets one tap in half a second through. */
    static void click(View view) {
        AppDriver.click(view);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, root first: it returns the root if it matches, otherwise the first
        // match in child order, or null when nothing under the root matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

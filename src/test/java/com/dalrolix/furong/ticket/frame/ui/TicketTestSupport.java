/*
 * Robolectric helpers for the ticket screen tests: startMain brings TicketMainActivity up from a
 * bare class-name intent, startNext checks which activity was launched next and builds it from
 * that intent, and awaitRows polls the main looper until an adapter has rows.
 */
package com.dalrolix.furong.ticket.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

final class TicketTestSupport {

    private TicketTestSupport() {
    }

    /** Starts the ticket part as the side menu does: by class name, with no extras. */
    static TicketMainActivity startMain() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.dalrolix.furong.ticket.frame.ui.TicketMainActivity");
        return Robolectric.buildActivity(TicketMainActivity.class, intent).setup().get();
    }

    /** The activity the given one started last, created from the intent it used. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Robolectric removes the intent from its queue, so each call sees the next launch; with
        // none it is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** Waits for the city list, which the first start loads on its copy thread. */
    static void awaitRows(ListAdapter adapter) throws InterruptedException {
        // Up to 10 s: each pass runs the due main-looper tasks, so results posted from the other
        // thread arrive, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (adapter.getCount() > 0) {
                return;
            }
            Thread.sleep(20);
        }
        fail("city list not loaded");
    }
}

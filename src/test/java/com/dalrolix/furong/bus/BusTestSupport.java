/*
 * Robolectric helpers shared by the bus screen tests. They build screens, run queued main-thread
 * work, lay out lists so rows exist, tap rows or guarded buttons, and seed favourites through the
 * content provider. Most helpers end with idle so that work posted by a click or a text change has
 * run before the test checks anything.
 */
package com.dalrolix.furong.bus;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalrolix.furong.bus.common.database.BusDataProvider;
import com.dalrolix.furong.bus.frame.ui.BusSeachActivity;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class BusTestSupport {

    private BusTestSupport() {
    }

    /** The launcher sets up the image library before any bus screen shows. */
    public static void launcherStarted() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        // Runs everything queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bus search screen, opened as the favourites tab opens it, after typing a keyword. */
    public static BusSeachActivity searchFor(String keyword) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // are in place before the text is set.
        BusSeachActivity activity = Robolectric.buildActivity(BusSeachActivity.class).setup().get();
        ToolBar toolBar = activity.findViewById(com.dalrolix.furong.R.id.bus_search_toolbar);
        toolBar.getToolbarEdit().setText(keyword);
        idle();
        return activity;
    }

    public static void layOut(View view) {
        // A fixed, exact size of 1080 by 1920 gives the list room to create its visible rows.
        // Without layout, getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps list row position and returns the intent the tap started. */
    public static Intent tapRow(android.app.Activity activity, ListView list, int position) {
        layOut(list);
        // Child views are counted from the first visible row, so the adapter position is shifted
        // by that row's position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
        // Returns null if the tap started nothing. Reading the intent also removes it from the
        // recorded queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a view whose handler drops taps closer than half a second to the last one. */
    public static void clickGuarded(View view) {
        try {
            // 600 ms of real time clears the half-second guard, which a test would otherwise trip
            // when it clicks soon after an earlier click.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        idle();
    }

    public static void addFavourite(String id, String name, int type, int flag) {
        ContentValues values = new ContentValues();
        // The column names use the provider's own spelling, and the name fills both the info
        // column and the name column.
        values.put("favorties_id", id);
        values.put("favorties_info", name);
        values.put("favorties_name", name);
        values.put("favorties_type", type);
        values.put("favorties_flag", flag);
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusDataProvider.CONTENT_URI, values);
    }
}

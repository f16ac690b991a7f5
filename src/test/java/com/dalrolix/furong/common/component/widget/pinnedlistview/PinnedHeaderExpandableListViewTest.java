/*
 * Checks that a tap on the pinned group header at the top of the bus search list collapses the
 * group it belongs to and leaves the other group open. Two favourites are stored before the bus
 * main activity starts, so the list has two groups. Both groups are expanded and the list is laid
 * out before the synthetic tap is sent.
 */
package com.dalrolix.furong.common.component.widget.pinnedlistview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderExpandableListViewTest {

    /**
     * Sends a DOWN and an UP 50 ms apart at one point through dispatchTouchEvent. BusTestSupport
     * then idles, so any click the list posted runs before the caller asserts.
     */
    private static void tap(PinnedHeaderExpandableListView listView, int x, int y) {
        long t = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        BusTestSupport.idle();
    }

    @Test
    public void tapOnPinnedHeaderFoldsTheTopGroup() {
        BusTestSupport.addFavourite("430100001020", "102路", 0, 1);
        BusTestSupport.addFavourite("BV10004", "五一广场", 1, 2);
        BusMainActivity activity = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        BusTestSupport.idle();
        PinnedHeaderExpandableListView listView = activity.findViewById(R.id.bus_tab_search_list);
        listView.expandGroup(0);
        listView.expandGroup(1);
        BusTestSupport.layOut(listView);

        // (10, 5) lies in the top strip where the header of group 0, the top visible group, is
        // pinned.
        tap(listView, 10, 5);
        assertFalse(listView.isGroupExpanded(0));
        assertTrue(listView.isGroupExpanded(1));
    }
}

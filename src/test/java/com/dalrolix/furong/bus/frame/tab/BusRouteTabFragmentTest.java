/*
 * Tests the route tab of BusMainActivity: picking an end through the place search, planning the
 * route, the saved history list and the two cases the tab refuses. Each test starts with no saved
 * routes and the device at a fixed point, so the start field holds my location and only the end is
 * picked. Robolectric does not run started activities itself, so pickTo drives the search screen
 * by hand and hands its result back to the main activity.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.amap.api.services.route.BusRouteResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.database.RouteStore;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;
import com.dalrolix.furong.bus.frame.ui.BusRouteResultActivity;
import com.dalrolix.furong.bus.frame.ui.BusSeachActivity;
import com.dalrolix.furong.common.component.widget.POITextView;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusRouteTabFragmentTest {

    private BusMainActivity activity;
    private ListView history;

    @Before
    public void openRouteTab() {
        // Clearing saved routes first keeps the history counts independent of earlier tests.
        RouteStore.clearRoutes();
        // The device stands at 五一广场.
        LocationStore.getInstance().setCurrentPoi(new PoiInfoVo("五一广场", "黄兴中路", 28.1961, 112.9773));
        activity = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        BusTestSupport.idle();
        history = activity.findViewById(R.id.bus_route_list);
    }

    /** Picks the end through the place search: types the keyword and taps result row (0 = my location). */
    private void pickTo(String keyword, int row) {
        // The end field opens the search screen for a result. Its click handler ignores quick
        // repeats, so the click goes through the guarded helper.
        BusTestSupport.clickGuarded(activity.findViewById(R.id.bus_route_to));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so that the next started activity a test reads is the route result and not this
        // request.
        shadowOf(activity).clearNextStartedActivities();
        ActivityController<BusSeachActivity> picker = Robolectric.buildActivity(BusSeachActivity.class, request.intent).setup();
        BusSeachActivity search = picker.get();
        if (keyword != null) {
            ((com.dalrolix.furong.common.component.toolbar.ToolBar) search.findViewById(R.id.bus_search_toolbar))
                    .getToolbarEdit().setText(keyword);
            BusTestSupport.idle();
        }
        BusTestSupport.tapRow(search, (ListView) search.findViewById(R.id.bus_search_list), row);
        // Passes the picker's result code and intent back, as if the search screen had finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        BusTestSupport.idle();
    }

    @Test
    public void plansARouteFromMyLocationAndKeepsItInHistory() {
        // Row 1 is the first place found for the keyword, just after the my-location row.
        pickTo("长沙南站", 1);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("我的位置", result.getStringExtra("from"));
        assertEquals("长沙南站", result.getStringExtra("to"));
        assertTrue(((BusRouteResult) result.getParcelableExtra("route")).getPaths().size() > 0);
        // one history row and the clear-all footer
        assertEquals(2, history.getAdapter().getCount());

        Intent again = BusTestSupport.tapRow(activity, history, 0);
        assertEquals(BusRouteResultActivity.class.getName(), again.getComponent().getClassName());

        // Row 1 is the clear-all footer; tapping it leaves no rows, not even the footer.
        BusTestSupport.tapRow(activity, history, 1);
        assertEquals(0, history.getAdapter().getCount());

        // Even after the history is cleared, the fields still hold the last picked places, and the
        // switch swaps them.
        activity.findViewById(R.id.bus_route_switch).performClick();
        assertEquals("长沙南站", ((POITextView) activity.findViewById(R.id.bus_route_from)).getCurrentText());
        assertEquals("我的位置", ((POITextView) activity.findViewById(R.id.bus_route_to)).getCurrentText());
    }

    @Test
    public void refusesTheSamePlaceAtBothEnds() {
        // Picking my location as the end makes both ends the same place.
        pickTo(null, 0);

        assertEquals(activity.getString(R.string.toast_bus_from_same_to), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusesEndsCloserThanAHundredMetres() {
        // This place lies within the hundred-metre minimum of the device's fixed position, so no
        // route starts and nothing is saved.
        pickTo("五一广场(地铁站)", 1);

        assertEquals(activity.getString(R.string.toast_bus_from_near_to), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, history.getAdapter().getCount());
    }
}

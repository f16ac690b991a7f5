/*
 * Exercises the bus line screen the way a user reaches it. openLine searches for a line name, taps
 * the first result and builds the realtime activity from the intent that tap produced. The tests
 * then read the header, the station list and the toolbar. They also follow a station to its other
 * lines and back through an activity result, flip the direction, and check that the refresh
 * setting decides whether the toolbar offers a manual refresh.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.session.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusRealtimeActivityTest {

    /**
     * Reads the text of a TextView found by id under root; it fails with a cast error if the id
     * names another view type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private BusRealtimeActivity openLine(String name) {
        BusTestSupport.launcherStarted();
        BusSeachActivity search = BusTestSupport.searchFor(name);
        // The first row of the search list is taken as the line itself, so the name given must
        // match a line first.
        Intent intent = BusTestSupport.tapRow(search, (ListView) search.findViewById(R.id.bus_search_list), 0);
        BusRealtimeActivity activity = Robolectric.buildActivity(BusRealtimeActivity.class, intent).setup().get();
        BusTestSupport.idle();
        return activity;
    }

    @Test
    public void showsTheLineWithItsStationsTimesAndFare() {
        BusRealtimeActivity activity = openLine("1路");
        ToolBar toolBar = activity.findViewById(R.id.bus_realtime_toolbar);
        ListView stations = activity.findViewById(R.id.bus_realtime_bus_station_list);

        assertEquals("1路", toolBar.getToolBarTitle().getText().toString());
        assertEquals("长沙火车站", text(activity.getWindow().getDecorView(), R.id.bus_detail_from));
        assertEquals("汽车西站", text(activity.getWindow().getDecorView(), R.id.bus_detail_to));
        // The info line joins first time, last time, station count and fare; the count 8 must
        // agree with the adapter size checked next.
        assertEquals("首06:00 末22:30 · 共8站 · 票价2元", text(activity.getWindow().getDecorView(), R.id.bus_detail_info));
        assertEquals(8, stations.getAdapter().getCount());
        // Rows are built straight from the adapter with no convertView, so they need no layout
        // pass; positions 0, 2 and 7 cover the first, a middle and the last of the 8 stations.
        View first = stations.getAdapter().getView(0, null, stations);
        View third = stations.getAdapter().getView(2, null, stations);
        View last = stations.getAdapter().getView(7, null, stations);
        assertEquals("起", text(first, R.id.bus_realtime_adapter_station_icon));
        // Middle stations show their 1-based number, so position 2 shows "3"; the two ends show
        // "起" and "终" instead.
        assertEquals("3", text(third, R.id.bus_realtime_adapter_station_icon));
        assertEquals("终", text(last, R.id.bus_realtime_adapter_station_icon));

        // Tapping position 3 selects that station, whose name then appears in the station panel.
        BusTestSupport.tapRow(activity, stations, 3);
        assertEquals("五一广场", text(activity.getWindow().getDecorView(), R.id.bus_realtime_station_name));
    }

    @Test
    public void switchesToAnotherLineOfTheShownStation() {
        BusRealtimeActivity activity = openLine("1路");
        ListView stations = activity.findViewById(R.id.bus_realtime_bus_station_list);
        BusTestSupport.tapRow(activity, stations, 3);

        activity.findViewById(R.id.bus_realtime_station_search_layout).performClick();
        BusTestSupport.idle();
        // The station panel opens its screen for a result, with the extra "flag" set to 1 rather
        // than the default 0.
        Intent stationIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, stationIntent.getIntExtra("flag", 0));

        BusStationActivity station = Robolectric.buildActivity(BusStationActivity.class, stationIntent).setup().get();
        ListView lines = station.findViewById(R.id.bus_station_list);
        int second = -1;
        // Keeps the index of the last line whose name starts with "2路"; second stays -1 if none
        // does.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            if (((BusTypeItem) lines.getAdapter().getItem(i)).getLine().getBusLineName().startsWith("2路")) {
                second = i;
            }
        }
        BusTestSupport.tapRow(station, lines, second);
        assertEquals(Activity.RESULT_OK, shadowOf(station).getResultCode());

        // Hands the station screen's result intent back to the line screen as the result for the
        // intent it started, which makes it load the chosen line.
        shadowOf(activity).receiveResult(stationIntent, Activity.RESULT_OK, shadowOf(station).getResultIntent());
        ToolBar toolBar = activity.findViewById(R.id.bus_realtime_toolbar);
        assertEquals("2路", toolBar.getToolBarTitle().getText().toString());
        assertEquals(8, stations.getAdapter().getCount());
        TextView first = stations.getAdapter().getView(0, null, stations).findViewById(R.id.bus_realtime_adapter_station_name);
        TextView fourth = stations.getAdapter().getView(3, null, stations).findViewById(R.id.bus_realtime_adapter_station_name);
        // Once the new line is loaded, row 0 must use green_dark and row 3 gray_drak.
        assertEquals(activity.getColor(R.color.green_dark), first.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray_drak), fourth.getCurrentTextColor());
    }

    @Test
    public void returnShowsTheOppositeDirectionOfTheLine() {
        BusRealtimeActivity activity = openLine("1路");

        // The return button swaps the two ends shown in the header, and the list keeps all 8
        // stations.
        BusTestSupport.clickGuarded(activity.findViewById(R.id.bus_detail_ret));

        assertEquals("汽车西站", text(activity.getWindow().getDecorView(), R.id.bus_detail_from));
        assertEquals("长沙火车站", text(activity.getWindow().getDecorView(), R.id.bus_detail_to));
        ListView stations = activity.findViewById(R.id.bus_realtime_bus_station_list);
        assertEquals(8, stations.getAdapter().getCount());
    }

    @Test
    public void offersTheRefreshButtonOnlyInManualMode() {
        // The setting is written before each openLine because each call builds a new activity from
        // it; -1 leaves the refresh text visible, while 20 hides it.
        AppSettings.getInstance().setBusRefresh(-1);
        ToolBar manual = openLine("2路").findViewById(R.id.bus_realtime_toolbar);
        assertEquals(View.VISIBLE, manual.getToolBarRightText().getVisibility());

        AppSettings.getInstance().setBusRefresh(20);
        ToolBar timed = openLine("2路").findViewById(R.id.bus_realtime_toolbar);
        assertEquals(View.GONE, timed.getToolBarRightText().getVisibility());
    }
}

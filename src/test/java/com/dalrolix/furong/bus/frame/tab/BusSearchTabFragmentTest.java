/*
 * Checks how the search tab lists saved favourites: grouped under home and work, opening the right
 * screen for each kind, the order of entries, and removal through the star. Favourites are
 * inserted through the provider before the activity is built, and both groups are expanded so that
 * child rows and flat positions exist. Child views are built straight from the adapter instead of
 * being taken from the list.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.database.BusDataProvider;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;
import com.dalrolix.furong.bus.frame.ui.BusRealtimeActivity;
import com.dalrolix.furong.bus.frame.ui.BusStationActivity;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTabFragmentTest {

    private BusMainActivity activity;
    private PinnedHeaderExpandableListView listView;

    private void start() {
        // A line with type 0 and flag 1 appears under home; a station with type 1 and flag 2
        // appears under work, as the grouping test asserts.
        BusTestSupport.addFavourite("430100001020", "102路", 0, 1);
        BusTestSupport.addFavourite("BV10004", "五一广场", 1, 2);
        activity = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        BusTestSupport.idle();
        listView = activity.findViewById(R.id.bus_tab_search_list);
        // Expanding puts the children into the flat list, which open needs for
        // getFlatListPosition.
        listView.expandGroup(0);
        listView.expandGroup(1);
    }

    private View child(int group, int child) {
        // Builds a new child view with no recycled view, so its click listeners are the adapter's
        // own listeners for that row.
        return listView.getExpandableListAdapter().getChildView(group, child, false, null, listView);
    }

    private Intent open(int group, int child) {
        // Converts the group and child to the list's flat position, which counts group rows as
        // well as child rows.
        long packed = PinnedHeaderExpandableListView.getPackedPositionForChild(group, child);
        int flat = listView.getFlatListPosition(packed);
        listView.performItemClick(child(group, child), flat, 0);
        BusTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void groupsFavouritesUnderHomeAndWork() {
        start();
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();

        assertEquals(2, adapter.getGroupCount());
        TextView home = adapter.getGroupView(0, true, null, listView).findViewById(R.id.bus_tab_search_pinned_list_group_text);
        TextView work = adapter.getGroupView(1, true, null, listView).findViewById(R.id.bus_tab_search_pinned_list_group_text);
        assertEquals("回家", home.getText().toString());
        assertEquals("上班", work.getText().toString());
        assertEquals("102路", ((TextView) child(0, 0).findViewById(R.id.bus_search_name)).getText().toString());
        assertEquals("五一广场", ((TextView) child(1, 0).findViewById(R.id.bus_search_name)).getText().toString());
    }

    @Test
    public void opensTheLineScreenForALineAndTheStationScreenForAStation() {
        start();

        Intent line = open(0, 0);
        assertEquals(BusRealtimeActivity.class.getName(), line.getComponent().getClassName());
        BusTypeItem lineItem = line.getParcelableExtra("line");
        assertEquals("430100001020", lineItem.getLine().getBusLineId());
        // The line is handed over with its stations filled in; this line has 7.
        assertEquals(7, lineItem.getLine().getBusStations().size());

        Intent station = open(1, 0);
        assertEquals(BusStationActivity.class.getName(), station.getComponent().getClassName());
        BusTypeItem stationItem = station.getParcelableExtra("result");
        assertEquals("五一广场", stationItem.getStation().getBusStationName());
    }

    @Test
    public void opensASavedLineInTheDirectionItWasSaved() {
        start();
        // Added while the screen is up; idling lets the provider change reach the list before it
        // is read.
        BusTestSupport.addFavourite("430100000111", "11路", 0, 1);
        BusTestSupport.idle();

        // The newer favourite is now the first child of the home group.
        BusTypeItem line = open(0, 0).getParcelableExtra("line");
        assertEquals("430100000111", line.getLine().getBusLineId());
    }

    @Test
    public void starRemovesTheFavourite() {
        start();

        // Clicking the star removes the favourite from the provider. The home group drops to no
        // children, while work keeps its one.
        child(0, 0).findViewById(R.id.bus_search_right).performClick();
        BusTestSupport.idle();

        Cursor cursor = activity.getContentResolver().query(BusDataProvider.CONTENT_URI, null, "favorties_id = ?", new String[]{"430100001020"}, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        assertEquals(0, listView.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, listView.getExpandableListAdapter().getChildrenCount(1));
    }
}

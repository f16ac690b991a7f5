/*
 * Tests the combined line, station and place search screen. After BusTestSupport.searchFor types a
 * keyword, the list holds the rows for it. The tests open a result and check that a reply for an
 * older keyword cannot overwrite newer results. They also check the network message on the search
 * button, add and remove a favourite through the slide menu and the star, and use the screen as a
 * place picker that remembers picked places until cleared. Favourites live in BusDataProvider's
 * content table and picked places in RoutePoiStore, and both outlast a single activity.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.database.BusDataProvider;
import com.dalrolix.furong.bus.common.database.RoutePoiStore;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.slide.SlideListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusSeachActivityTest {

    private static String name(ListView list, int position) {
        // Builds the row at position with no convertView, so it works without laying the list out,
        // and returns its name text.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bus_search_name)).getText().toString();
    }

    @Test
    public void typingListsLinesThenOpensOne() {
        BusSeachActivity activity = BusTestSupport.searchFor("16路");
        SlideListView list = activity.findViewById(R.id.bus_search_list);

        // "16路" yields two rows, with the line itself first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("16路", name(list, 0));

        Intent intent = BusTestSupport.tapRow(activity, list, 0);
        assertEquals(BusRealtimeActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row's BusTypeItem goes to the realtime screen under "line", carrying the
        // line's id.
        assertEquals("430100000160", ((BusTypeItem) intent.getParcelableExtra("line")).getLine().getBusLineId());
    }

    @Test
    public void aLateReplyForTheEarlierKeywordKeepsTheCurrentResults() {
        BusSeachActivity activity = Robolectric.buildActivity(BusSeachActivity.class).setup().get();
        ToolBar toolBar = activity.findViewById(R.id.bus_search_toolbar);
        // 五一广场 is no line, so its reply comes from the station search, after the one for 16路.
        toolBar.getToolbarEdit().setText("五一广场");
        // Both texts are set before idle, so both searches are pending together and their replies
        // arrive in the order the note above gives.
        toolBar.getToolbarEdit().setText("16路");
        BusTestSupport.idle();

        SlideListView list = activity.findViewById(R.id.bus_search_list);
        // Only the two rows for "16路" remain; the later station reply for the earlier keyword did
        // not replace them.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("16路", name(list, 0));
    }

    @Test
    public void searchButtonWithoutNetworkShowsTheNetworkMessage() {
        BusSeachActivity activity = BusTestSupport.searchFor("2路");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared after the search has run, so only the button press sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        ToolBar toolBar = activity.findViewById(R.id.bus_search_toolbar);
        toolBar.findViewById(R.id.toolbar_right).performClick();

        assertEquals(activity.getString(R.string.toast_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideMenuAddsAResultToWorkAndTheStarTakesItOff() {
        BusSeachActivity activity = BusTestSupport.searchFor("11路");
        SlideListView list = activity.findViewById(R.id.bus_search_list);
        // Needs a layout pass before getChildAt, since a ListView has no children until it is laid
        // out.
        BusTestSupport.layOut(list);
        View row = list.getChildAt(0);

        // The star is clicked first and then the first slide item, after which the row is stored
        // as a favourite.
        row.findViewById(R.id.bus_search_right).performClick();
        row.findViewById(R.id.view_slide_1).performClick();
        BusTestSupport.idle();

        Cursor cursor = activity.getContentResolver().query(BusDataProvider.CONTENT_URI, null,
                "favorties_id = ?", new String[]{"430100000110"}, null);
        assertTrue(cursor.moveToFirst());
        // The stored row has flag 2 and the line's name, and is keyed by its line id.
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("favorties_flag")));
        assertEquals("11路", cursor.getString(cursor.getColumnIndex("favorties_name")));
        cursor.close();
        ImageView star = list.getAdapter().getView(0, null, list).findViewById(R.id.bus_search_right);
        // The rebuilt row now shows the pressed star drawable.
        assertEquals(R.drawable.ico_favorite_press, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        BusTestSupport.idle();
        // Clicking the star again removes it; querying with no selection shows that the whole
        // table is empty, not just that one row.
        cursor = activity.getContentResolver().query(BusDataProvider.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void placePickerRemembersPickedPlacesUntilCleared() {
        // RoutePoiStore keeps picked places between activities, so it is cleared first to make the
        // counts below exact.
        RoutePoiStore.clearRoutePois();
        // With "flag" 1, the screen hands a picked place back as its result.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), BusSeachActivity.class).putExtra("flag", 1);
        BusSeachActivity first = Robolectric.buildActivity(BusSeachActivity.class, pick).setup().get();
        ((ToolBar) first.findViewById(R.id.bus_search_toolbar)).getToolbarEdit().setText("橘子洲");
        BusTestSupport.idle();
        SlideListView list = first.findViewById(R.id.bus_search_list);
        // Position 1 holds "橘子洲头", which is then picked.
        assertEquals("橘子洲头", name(list, 1));
        BusTestSupport.tapRow(first, list, 1);
        BusTypeItem picked = shadowOf(first).getResultIntent().getParcelableExtra("resultItem");
        assertEquals("橘子洲头", picked.getPoiInfoVo().getName());

        BusSeachActivity second = Robolectric.buildActivity(BusSeachActivity.class, pick).setup().get();
        list = second.findViewById(R.id.bus_search_list);
        // my-location header, the remembered place, the clear footer
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("橘子洲头", name(list, 1));
        // Position 2 is the clear footer; tapping it empties the remembered places, leaving only
        // the header row.
        BusTestSupport.tapRow(second, list, 2);
        assertEquals(1, list.getAdapter().getCount());
        // Typing and erasing does not bring the cleared places back.
        ToolBar toolBar = second.findViewById(R.id.bus_search_toolbar);
        toolBar.getToolbarEdit().setText("橘");
        toolBar.getToolbarEdit().setText("");
        BusTestSupport.idle();
        // Typing and erasing leaves the list at the single header row.
        assertEquals(1, list.getAdapter().getCount());
    }
}

/*
 * Tests the ticket city picker opened from the booking form's from-row: the grouped list with hot
 * cities first and letter groups after, the index bar, filtering from the search box, and handing
 * a tapped city back to the form. Before each test the main activity is started through
 * TicketTestSupport, the row is tapped, the picker is started and the test waits until the grouped
 * list has rows. The last test starts the picker with its city database deleted, to check that the
 * lists are filled on the main thread after the copy thread hands over.
 */
package com.dalrolix.furong.ticket.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.BladeView;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderListView;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.ticket.data.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketCityActivityTest {

    private TicketMainActivity main;
    private TicketCityActivity cities;
    private PinnedHeaderListView groupList;

    @Before
    public void openFromTheForm() throws InterruptedException {
        main = TicketTestSupport.startMain();
        main.findViewById(R.id.ticket_booking_from_row).performClick();
        cities = TicketTestSupport.startNext(main, TicketCityActivity.class);
        groupList = cities.findViewById(R.id.ticket_city_pinned_list);
        TicketTestSupport.awaitRows(groupList.getAdapter());
    }

    /**
     * Builds a fresh row view for a position and returns its header text, or null when the header
     * is hidden because the row is not the first of its group.
     */
    private static String head(ListAdapter adapter, int position, View parent) {
        TextView head = (TextView) adapter.getView(position, null, (android.view.ViewGroup) parent)
                .findViewById(R.id.ticket_city_head);
        return head.getVisibility() == View.VISIBLE ? head.getText().toString() : null;
    }

    @Test
    public void hotCitiesFirstThenLetterGroupsAndATapFillsTheForm() {
        ListAdapter adapter = groupList.getAdapter();
        assertEquals("热门城市", head(adapter, 0, groupList));
        assertEquals("长沙", ((City) adapter.getItem(0)).getName());
        List<String> letters = new ArrayList<>();
        // Starts at 1 so the hot-city header at row 0 is left out of the letter list.
        for (int i = 1; i < adapter.getCount(); i++) {
            String group = head(adapter, i, groupList);
            if (group != null) {
                letters.add(group);
            }
        }
        List<String> sorted = new ArrayList<>(letters);
        // Comparing against a sorted copy checks that the letter headers come in alphabetical
        // order.
        Collections.sort(sorted);
        assertEquals(sorted, letters);
        assertTrue(letters.contains("A") && letters.contains("Z"));

        // A touch on the index bar's "H" (the ninth section) brings the H group's first row to the top.
        BladeView blade = cities.findViewById(R.id.ticket_city_blade);
        // Works out the index bar's column from the same 16 px bold paint: 27 entries of one glyph
        // each, 18 px between the 26 pairs, plus half a glyph; the ninth entry's middle then lies
        // at 8.5/27 of that height.
        Paint paint = new Paint();
        paint.setTextSize(16);
        paint.setFakeBoldText(true);
        float glyph = paint.measureText("热", 0, 1);
        float columnHeight = glyph * 27 + 18 * 26 + glyph / 2;
        // The bar is drawn once on a bitmap so that any sizes it works out while drawing are set
        // before the touch.
        blade.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, blade.getWidth()), Math.max(1, blade.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5,
                columnHeight * 8.5f / 27, 0));
        // 100 ms of idle lets the list's scroll to the section run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int top = groupList.getFirstVisiblePosition();
        assertEquals("H", head(adapter, top, groupList));

        // A tap on a row hands the city back to the form.
        adapter.getView(0, null, groupList).findViewById(R.id.ticket_city_name).performClick();
        ShadowActivity shadow = shadowOf(cities);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not deliver activity results by itself, so the picker's result is
        // passed to main by hand.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("长沙", ((TextView) main.findViewById(R.id.ticket_booking_from)).getText().toString());
    }

    private List<String> type(String text) {
        ((android.widget.EditText) cities.findViewById(R.id.ticket_city_edit)).setText(text);
        android.widget.ListView list = cities.findViewById(R.id.ticket_city_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((City) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void typingFiltersByPinyinEnglishOrChineseAndClearRestoresGroups() {
        // Matching covers upper-case pinyin, partial English with a space, and Chinese characters;
        // results whose order is not fixed are sorted before comparing.
        assertEquals(java.util.Arrays.asList("湘潭", "香港"), sortedCopy(type("XIANG")));
        assertEquals(java.util.Arrays.asList("香港"), type("hong k"));
        assertEquals(java.util.Arrays.asList("长春", "长沙"), sortedCopy(type("长")));
        assertTrue(type("sha").contains("上海"));
        assertTrue(!type("sha").contains("长沙"));
        // A text with no match leaves the search list empty but still shown in place of the
        // grouped list.
        assertTrue(type("qqq").isEmpty());
        assertTrue(cities.findViewById(R.id.ticket_city_list).isShown());
        assertTrue(!groupList.isShown());

        // The clean button empties the box, brings back the grouped list and hides itself.
        AppDriver.click(cities.findViewById(R.id.ticket_city_clean));
        assertEquals("", ((TextView) cities.findViewById(R.id.ticket_city_edit)).getText().toString());
        assertTrue(groupList.isShown());
        assertTrue(!cities.findViewById(R.id.ticket_city_list).isShown());
        assertTrue(!cities.findViewById(R.id.ticket_city_clean).isShown());
    }

    @Test
    public void aFirstStartFillsTheCityListsOnTheMainThread() throws InterruptedException {
        // Deleting the stored database makes the activity copy it again from the assets.
        new File(TicketCityActivity.hotCityDir, "city.db").delete();
        TicketCityActivity fresh;
        // Keeps the copy thread at the asset until the screen is up, as a slow copy does.
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            fresh = Robolectric.buildActivity(TicketCityActivity.class).setup().get();
        }
        long end = System.currentTimeMillis() + 10000;
        // Waits until the main looper has work, which is the copy thread handing its result over.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The copy thread has handed over; the search box's city list is still untouched.
        assertTrue(fresh.allCities.isEmpty());
        TicketTestSupport.awaitRows(((PinnedHeaderListView) fresh.findViewById(R.id.ticket_city_pinned_list)).getAdapter());
        // Only after the main thread runs that handover are both the grouped list and allCities
        // filled.
        assertTrue(!fresh.allCities.isEmpty());
    }

    private static List<String> sortedCopy(List<String> names) {
        // Sorts a copy so the list passed in is left as it is.
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }
}

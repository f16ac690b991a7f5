/*
 * Exercises SlideListView with a two-row SlideViewAdapter. Pulling the list up past its footer
 * must report load-more once until resetFooter is called, and each row's menu buttons must report
 * the row and menu position. buildList creates a fresh activity and list and wires one listener
 * into both the adapter and the list; every callback is recorded as a string in calls. drag feeds
 * synthetic touch events straight to onTouchEvent. calls is never cleared, so later assertions in
 * a test include earlier entries.
 */
package com.dalrolix.furong.common.component.widget.slide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrolix.furong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideListViewTest {

    private SlideListView listView;
    /**
     * Holds one entry per callback in arrival order, such as "slide 1/0" for row 1, menu 0. Tests
     * compare its toString, e.g. "[more, more]".
     */
    private final List<String> calls = new ArrayList<>();

    private void buildList(int rowType) {
        buildList(rowType, true);
    }

    /**
     * pullBeforeAdapter only decides the flag set before setAdapter, and the flag is always set to
     * true again afterwards. So false tests enabling pull-load on a list that already has its
     * adapter.
     */
    private void buildList(final int rowType, boolean pullBeforeAdapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new SlideListView(activity);
        listView.setPullLoadEnable(pullBeforeAdapter);
        SlideViewAdapter adapter = new SlideViewAdapter() {
            @Override
            public SlideView getSlideView(int position, SlideView convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are built once and then reused. rowType picks the SlideView kind, which
                    // decides the menu ids a row holds: view_slide for 2, and view_slide_0 and
                    // view_slide_1 for 1 in the tests below.
                    convertView = new SlideView(parent.getContext(), rowType);
                    TextView text = new TextView(parent.getContext());
                    text.setText("订单" + position);
                    convertView.setContentView(text);
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        SlideListView.OnSlideListener listener = new SlideListView.OnSlideListener() {
            @Override
            public void onSlideViewClick(int pos, int menuPos) {
                calls.add("slide " + pos + "/" + menuPos);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calls.add("item " + position);
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        };
        // The same listener is given to the adapter and to the list, so callbacks from either side
        // land in calls.
        adapter.setOnSlideListener(listener);
        listView.setOnSlideListener(listener);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        activity.setContentView(listView);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts at y = 300 and moves up by dy in four steps using integer division. For example, dy =
     * 300 gives moves to 225, 150 and 75, then an UP at 0 stamped 50 ms after the DOWN.
     */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        int y = 300;
        listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 4; step++) {
            listView.onTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 10, y - dy * step / 4, 0));
        }
        listView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y - dy, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullPastFooterLoadsMoreOnceUntilReset() {
        buildList(2);
        View footer = listView.getFooterView();
        int footerHeight = footer.getHeight();
        TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);

        // Half the footer height leaves the footer idle: there is no load-more call and the hint
        // still reads 查看更多.
        drag(footerHeight / 2);
        assertEquals("[]", calls.toString());
        assertEquals("查看更多", hint.getText().toString());

        drag(footerHeight * 2);
        assertEquals("[more]", calls.toString());

        // A second full pull before resetFooter reports nothing new.
        drag(footerHeight * 2);
        assertEquals("[more]", calls.toString());

        listView.resetFooter();
        drag(footerHeight * 2);
        assertEquals("[more, more]", calls.toString());
    }

    @Test
    public void pullLoadEnabledAfterTheAdapterLoadsMore() {
        buildList(2, false);
        drag(300);
        assertEquals("[more]", calls.toString());
    }

    @Test
    public void rowMenusReportTheirPositions() {
        buildList(2);
        listView.getChildAt(1).findViewById(R.id.view_slide).performClick();
        assertEquals("[slide 1/0]", calls.toString());

        // Builds a fresh list with row type 1; the earlier entry stays in calls. Its two buttons
        // report menu positions 1 and 2, where row type 2's single button reported 0.
        buildList(1);
        listView.getChildAt(0).findViewById(R.id.view_slide_0).performClick();
        listView.getChildAt(1).findViewById(R.id.view_slide_1).performClick();
        assertEquals("[slide 1/0, slide 0/1, slide 1/2]", calls.toString());
    }
}

/*
 * Works entirely through the scroll callback. setup inserts the spacer row and registers the
 * helper, and each scroll sets the header's translation from the spacer's position while passing
 * events on to an optional listener.
 */
package com.dalrolix.furong.common.component.widget.scroll;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ListView;

/**
 * Lays a header bar over the top of a list and moves it with the list's scrolling: the list gets
 * an empty spacer row of the header's height, and the header follows that row up until it has
 * scrolled fully out of sight. Must be set up before the list's adapter.
 */
public class ScrollHeaderHelper implements AbsListView.OnScrollListener {

    private final View header;
    private final AbsListView.OnScrollListener scrollListener;
    private final int headerHeight;

    private ScrollHeaderHelper(View header, AbsListView.OnScrollListener scrollListener, int headerHeight) {
        this.header = header;
        this.scrollListener = scrollListener;
        this.headerHeight = headerHeight;
    }

    /**
     * scrollListener, if not null, still gets every scroll callback of the list.
     */
    public static ScrollHeaderHelper setup(Activity activity, ListView listView, View header,
                                           AbsListView.OnScrollListener scrollListener, int headerHeight) {
        View spacer = new View(activity);
        spacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // The spacer has null data and is not selectable, so taps on it do nothing. Its height
        // equals headerHeight, so the first real row starts below the header.
        listView.addHeaderView(spacer, null, false);
        ScrollHeaderHelper helper = new ScrollHeaderHelper(header, scrollListener, headerHeight);
        // Replaces any scroll listener already on the list; pass that listener as scrollListener
        // to keep it.
        listView.setOnScrollListener(helper);
        return helper;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any first visible row other than 0 means the spacer has scrolled away, so the header
        // moves fully up.
        int offset = headerHeight;
        if (firstVisibleItem == 0 && view.getChildCount() > 0) {
            // Example: headerHeight 120 and a spacer top of -50 give offset 50, a translation of
            // -50. A top of -200 clamps to 120, and a positive top clamps to 0.
            offset = Math.max(0, Math.min(headerHeight, -view.getChildAt(0).getTop()));
        }
        header.setTranslationY(-offset);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

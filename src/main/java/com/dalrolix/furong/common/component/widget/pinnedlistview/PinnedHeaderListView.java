/*
 * Keeps a header view drawn over the top of a list and refreshes it on each layout and scroll from
 * the adapter's state for the first visible row. The list's own header views are subtracted first,
 * so the adapter sees adapter positions, and the pinned header is hidden while one of those views
 * is on top. The header is measured, laid out and drawn here without being added as a child.
 */
package com.dalrolix.furong.common.component.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose current section header stays pinned at the top until the next section's first
 * row pushes it up. The adapter says, per position, whether the header shows there.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    public interface PinnedHeaderAdapter {
        /** PINNED_HEADER_GONE, _VISIBLE, or _PUSHED_UP for the last row of a section. */
        int getPinnedHeaderState(int position);

        /** Fills the header with the section that holds position. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;
    private OnScrollListener scrollListener;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers through super because the overridden setter only stores the caller's listener,
        // which onScroll then forwards to.
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type leaves pinnedAdapter null, and the header stays hidden.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // getFirstVisiblePosition counts list header views; subtracting them gives the adapter
            // position, which is negative while a list header is on top.
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    /**
     * Public, so the header can be refreshed for an adapter position outside the scroll callback.
     * It needs a measured header, since the pushed-up branch places it relative to headerHeight.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null || position < 0 || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        // A state outside the three constants leaves headerVisible as it was.
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, 255);
                // Moves the header back to the top only if a push left it elsewhere.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                int bottom = getChildAt(0).getBottom();
                // y is how far the header slides up: with headerHeight 48 and a first row bottom
                // of 12, y = -36 and alpha = 255 * 12 / 48 = 63, so the header is mostly faded.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so that the header covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Applies the same shift to adapter positions as onLayout; the header is updated before
        // the caller's listener runs.
        configureHeaderView(firstVisibleItem - getHeaderViewsCount());
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

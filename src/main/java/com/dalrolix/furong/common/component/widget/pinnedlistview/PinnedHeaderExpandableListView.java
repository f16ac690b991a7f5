/*
 * Keeps a header view drawn over the top of an expandable list and refreshes it on every layout
 * and scroll from the group or child in the first visible row. A PinnedHeaderAdapter decides
 * whether the header is hidden, shown or pushed up, and it fills the header. It also stores a
 * per-group expanded flag that the expand and collapse listeners set and that a header tap reads.
 * The header is never added as a child; it is measured, laid out, drawn and hit-tested here.
 */
package com.dalrolix.furong.common.component.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group title stays pinned at the top. The next group's title
 * pushes it up, and a tap on it folds or unfolds that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    public interface PinnedHeaderAdapter {
        /** PINNED_HEADER_GONE, _VISIBLE or _PUSHED_UP; childPosition is -1 for a group row. */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha is 255 while the header is fully shown and drops toward 0 as the header is pushed
         * off the top.
         */
        void configurePinnedHeader(View headerView, int groupPosition, int childPosition, int alpha);

        /** 1 while the group is expanded, 0 while it is collapsed. */
        void setPinnedHeaderState(int groupPosition, int state);

        /**
         * Read by a header tap: a value of 1 collapses the group, and anything else expands it.
         */
        int getPinnedHeaderState(int groupPosition);
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;
    private OnScrollListener scrollListener;
    /**
     * True while the current gesture began on the pinned header; every later event of that gesture
     * is consumed here.
     */
    private boolean headerTouched;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses super because the overridden setter only stores the caller's listener. This keeps
        // scroll events coming here, and onScroll forwards them.
        super.setOnScrollListener(this);
        // These listeners keep the adapter's per-group flag in step. Another call to
        // setOnGroupExpandListener or setOnGroupCollapseListener replaces them, and the flag then
        // goes stale.
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (pinnedAdapter != null) {
                    pinnedAdapter.setPinnedHeaderState(groupPosition, 1);
                }
            }
        });
        setOnGroupCollapseListener(new OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (pinnedAdapter != null) {
                    pinnedAdapter.setPinnedHeaderState(groupPosition, 0);
                }
            }
        });
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without PinnedHeaderAdapter leaves pinnedAdapter null, which keeps the header
        // hidden and group state unrecorded.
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
            configureHeaderView();
        }
    }

    private void configureHeaderView() {
        if (headerView == null || pinnedAdapter == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        // Maps the first visible flat row to a packed group/child position. A row that is neither
        // a group nor a child, such as a list header view, hides the pinned header.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            headerVisible = false;
            return;
        }
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                ? getPackedPositionChild(packed) : -1;
        switch (pinnedAdapter.getHeaderState(groupPosition, childPosition)) {
            case PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, 255);
                // Lays the header out again only when a push has left it elsewhere, so steady
                // scrolling does not re-layout it each time.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                // The last row of a group pushes the header up by how far its bottom is above the
                // header's height.
                int bottom = getChildAt(0).getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // Example: headerHeight 60 and a first row bottom of 40 give y = -20 and alpha 255
                // * 40 / 60 = 170. A bottom of 60 or more gives y 0 and alpha 255. Multiplying
                // before dividing keeps integer precision, and the zero check avoids dividing
                // before the header is measured.
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                pinnedAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, alpha);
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
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            // Tests the touch against the header's current bounds, which may be pushed up; the x
            // test has only an upper bound.
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom()
                    && ev.getX() <= headerWidth;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only the down event decides whether the gesture belongs to the header.
                headerTouched = inHeader;
            }
            if (headerTouched) {
                if (ev.getAction() == MotionEvent.ACTION_UP && inHeader) {
                    headerTouched = false;
                    toggleTopGroup();
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    headerTouched = false;
                }
                // Every event of a header gesture, moves included, is consumed, so the list
                // neither scrolls nor clicks under the header. An up outside the header toggles
                // nothing.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleTopGroup() {
        // Takes the group of the top row even when that row is a child, so the toggled group is
        // the one shown in the header.
        int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (pinnedAdapter.getPinnedHeaderState(groupPosition) == 1) {
            collapseGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
        }
        setSelectedGroup(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

/*
 * A ListView that pairs swipe-to-reveal rows (SlideView) with a pull-up "load more" footer. Each
 * touch runs through onTouchEvent first. On down it picks the touched SlideView. On move it
 * stretches the footer's bottom margin while the footer row is visible. On release it either fires
 * loadMore or snaps the margin back. The same event then goes to the current row through
 * handleSlideTouch. Loading sets the footer's loaded flag, which blocks further loads until
 * resetFooter clears it; totalItemCount and scrollState come from the scroll callbacks, and
 * footerHeight from the footer's first layout.
 */
package com.dalrolix.furong.common.component.widget.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dalrolix.furong.R;

/**
 * Registers itself as its own item-click and scroll listener in the constructor, so replacing
 * those listeners through the ListView setters bypasses the row-tap and fling-to-load handling
 * here.
 */
public class SlideListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Row last touched on ACTION_DOWN; it receives every later event of the gesture and is shrunk
     * when another row is touched, the list scroll state changes, or a load starts.
     */
    private SlideView currentSlideView;
    private OnSlideListener slideListener;
    private Scroller mScroller;
    /**
     * Raw screen Y of the previous event, so each MOVE yields only the increment since the last
     * one.
     */
    private int lastRawY;
    private boolean slideEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * Created and added as a list footer only while pull loading is enabled; the touch code
     * dereferences it whenever pullLoadEnabled is true.
     */
    private SlideListViewFooter footerView;
    /**
     * Count including header and footer rows, as reported by onScroll; the last index is the
     * footer's position when it is attached.
     */
    private int totalItemCount;
    /**
     * Measured footer height in pixels; pulling the bottom margin past it arms a load.
     */
    private int footerHeight;
    /**
     * Previous scroll state, compared in onScrollStateChanged to detect a fling coming to rest.
     */
    private int scrollState;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
        setOnScrollListener(this);
        mScroller = new Scroller(context);
    }

    public void setDisEnablePos(Integer... poss) {
    }

    public void setSlideEnable(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    /**
     * Acts only on attached child views, so recycled rows off screen keep whatever scroll they
     * had.
     */
    public void shrinkAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof SlideView) {
                ((SlideView) view).shrink();
            }
        }
    }

    public boolean openItem(int pos) {
        shrinkAll();

        // Converts an adapter position to a child index: pos 5 with one header, while flat
        // position 3 is first visible, gives child 3. Off-screen positions yield no child, so the
        // method returns false.
        pos += getHeaderViewsCount() - getFirstVisiblePosition();

        View view = getChildAt(pos);
        if (view != null && view instanceof SlideView) {
            return ((SlideView) view).expand();
        }
        return false;
    }

    public void closeItem(int pos) {
        pos += getHeaderViewsCount() - getFirstVisiblePosition();

        View view = getChildAt(pos);
        if (view != null && view instanceof SlideView)
            ((SlideView) view).shrink();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Enabled after setAdapter: the footer that setAdapter would have added is added now.
        if (enable && footerView == null && getAdapter() != null) {
            footerView = new SlideListViewFooter(getContext());
            addFooterView(footerView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Recorded here so the first MOVE of the gesture measures from the touch-down
                // point.
                lastRawY = (int) ev.getRawY();

                int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (pos != INVALID_POSITION) {
                    // pointToPosition gives a flat position; subtracting the first visible one
                    // turns it into a child index.
                    View view = getChildAt(pos - getFirstVisiblePosition());
                    if (view != null && view instanceof SlideView) {
                        if (currentSlideView != null && currentSlideView != view)
                            currentSlideView.shrink();

                        currentSlideView = (SlideView) view;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives a negative delta, which is negated below so the footer margin
                // grows: a 30px upward move adds 30 to the margin.
                int currentDeltaRawY = (int) (ev.getRawY() - lastRawY);
                lastRawY = (int) ev.getRawY();

                // The footer is only stretched while the last position (the footer) is visible and
                // no load is running.
                if (getLastVisiblePosition() == totalItemCount - 1 && pullLoadEnabled && !footerView.isLoaded()) {
                    moveFooter(-currentDeltaRawY);
                }
                break;
            // UP, CANCEL and any other action land here, including the synthetic cancel sent by
            // handleSlideTouch.
            default:
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A load fires only if the margin was pulled beyond the footer's full height,
                    // the same point at which moveFooter shows the ready state.
                    if (pullLoadEnabled && !footerView.isLoaded() && footerView.getBottomMargin() > footerHeight)
                        loadMore();

                    if (pullLoadEnabled)
                        scrollBackFooter();
                }

                break;
        }

        // The row sees the event after the footer logic; even when it consumes the gesture,
        // super.onTouchEvent still runs on the original event.
        handleSlideTouch(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Notifies the listener and marks the footer loaded; the flag stays set until resetFooter, so
     * repeated pulls or flings cannot start a second load meanwhile.
     */
    private void loadMore() {
        if (pullLoadEnabled) {
            if (slideListener != null)
                slideListener.onLoadMore();

            footerView.setState(SlideListViewFooter.STATE_LOADING);
            footerView.setLoaded(true);
        }
        if (currentSlideView != null)
            currentSlideView.shrink();
    }

    public SlideListViewFooter getFooterView() {
        return footerView;
    }

    /**
     * Clears the loaded flag that loadMore set; until this runs, no further load can start.
     */
    public void resetFooter() {
        if (pullLoadEnabled) {
            footerView.setState(SlideListViewFooter.STATE_NORMAL);
            footerView.setLoaded(false);
        }
    }

    /**
     * Afterwards the touch and scroll paths skip the footer entirely, and the footer's noMore flag
     * makes later setState calls do nothing.
     */
    public void disablePullLoad() {
        if (pullLoadEnabled) {
            pullLoadEnabled = false;
            footerView.showNoMore();
        }
    }

    /**
     * Starts the shared scroller so that computeScroll runs on the next frame and drops the margin
     * back to zero.
     */
    private void scrollBackFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            mScroller.startScroll(0, bottomMargin, 0, 0, bottomMargin);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // The margin is reset to zero in one step on the first frame; postInvalidate keeps
        // computeScroll running until the scroller reports finished.
        if (mScroller.computeScrollOffset() && pullLoadEnabled) {
            footerView.setBottomMargin(0);

            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * A margin below zero is ignored by setBottomMargin, so the footer never shrinks past its
     * resting size, though the state still switches to normal.
     */
    private void moveFooter(float currentDeltaRawY) {
        int newMargin = footerView.getBottomMargin() + (int) currentDeltaRawY;
        if (newMargin > footerHeight)
            footerView.setState(SlideListViewFooter.STATE_READY);
        else
            footerView.setState(SlideListViewFooter.STATE_NORMAL);

        footerView.setBottomMargin(newMargin);
    }

    /**
     * When the row consumes the event, the parent is told not to intercept, and the list gets a
     * cancel copy so it drops its own scroll or click tracking. The recursive onTouchEvent passes
     * that cancel to handleTouch, which returns false for it, so the recursion stops after one
     * level.
     */
    private void handleSlideTouch(MotionEvent ev) {
        if (currentSlideView != null && slideEnabled)
            if (currentSlideView.handleTouch(ev)) {
                requestDisallowInterceptTouchEvent(true);

                // The item consumed the gesture, so cancel it for the list itself.
                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                        (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Removing an already attached footer keeps a repeated setAdapter call from adding it twice;
     * it is added before super.setAdapter so the list wraps the new adapter with it.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (pullLoadEnabled) {
            if (footerView == null)
                footerView = new SlideListViewFooter(getContext());

            if (footerView.getParent() != null)
                removeFooterView(footerView);

            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Tapping an open row closes it instead of reporting a click; with no listener set, taps do
     * nothing, not even closing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (slideListener != null) {
            if (view instanceof SlideView) {
                if (((SlideView) view).isOpened())
                    ((SlideView) view).shrink();
                else
                    slideListener.onItemClick(parent, view, position, id);
            } else {
                slideListener.onItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * Any scroll state change closes the touched row. A fling that settles with the footer row
     * visible starts a load without the user pulling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (currentSlideView != null) {
            currentSlideView.shrink();
        }

        if (this.scrollState == OnScrollListener.SCROLL_STATE_FLING && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (pullLoadEnabled && !footerView.isLoaded() && getLastVisiblePosition() == totalItemCount - 1)
                loadMore();
        }

        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    /**
     * One callback for menu button taps, ordinary row taps and load requests; menuPos comes from
     * SlideView.onClick.
     */
    public interface OnSlideListener {

        void onSlideViewClick(final int pos, int menuPos);
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
        void onLoadMore();
    }

    /**
     * Inner class, so it reads and writes the list's footerView and footerHeight directly.
     */
    public class SlideListViewFooter extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_LOADING = 2;
        private Context mContext;
        private View contentView;
        private View progressBar;
        private TextView hintTextView;
        private boolean loaded;
        private boolean noMore;

        public SlideListViewFooter(Context context) {
            this(context, null);
        }

        public SlideListViewFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        /**
         * Runs once: it unregisters itself, using the older method name below API 16, then records
         * the height used as the pull threshold.
         */
        @Override
        public void onGlobalLayout() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                footerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                footerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            footerHeight = footerView.getHeight();
        }

        public void setState(int state) {
            // Once showNoMore has run, state changes are ignored and the no-more text stays.
            if (noMore) {

            } else {
                // Both parts are hidden first so exactly one is shown: hint text for ready and
                // normal, the progress bar for loading.
                hintTextView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                if (state == STATE_READY) {
                    hintTextView.setVisibility(View.VISIBLE);
                    setText("松开载入更多");
                } else if (state == STATE_LOADING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    hintTextView.setVisibility(View.VISIBLE);
                    setText("查看更多");
                }
            }
        }

        /**
         * Skips setText when the text is unchanged, so repeated ready or normal states during a
         * drag don't reset the same text.
         */
        public void setText(String text) {
            if (!text.equals(hintTextView.getText())) {
                hintTextView.setText(text);
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public void showNoMore() {
            noMore = true;
            progressBar.setVisibility(View.INVISIBLE);
            setText("没有更多了");
        }

        /**
         * Negative heights are ignored, which keeps the margin at zero or above.
         */
        public void setBottomMargin(int height) {
            if (height < 0)
                return;

            // The margin lives on the inner content view, not on the footer itself.
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }

        public int getBottomMargin() {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            return lp.bottomMargin;
        }

        @SuppressLint("InflateParams")
        private void initView(Context context) {
            mContext = context;

            // Inflated without a parent, so its layout params are set by hand after addView.
            RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.slide_footer, null);
            addView(moreView);
            moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            contentView = moreView.findViewById(R.id.xlistview_footer_content);
            progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
            hintTextView = moreView.findViewById(R.id.xlistview_footer_hint_textview);
            setState(STATE_NORMAL);
            // Defers reading the height until the first layout pass, when getHeight has a value.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


}

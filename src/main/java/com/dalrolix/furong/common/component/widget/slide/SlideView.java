/*
 * A horizontal row that slides its own content left to reveal a menu view of width mOffset. The
 * owning SlideListView forwards each touch to handleTouch. That method follows the finger while
 * the drag is mostly horizontal, then on release either completes a fling or snaps to the nearer
 * end; smoothScrollTo and computeScroll animate this with a Scroller. onScrollChanged keeps the
 * opened flag in step with scrollX, and onClick reports menu taps with the position the adapter
 * set.
 */
package com.dalrolix.furong.common.component.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.LogUtils;

public class SlideView extends LinearLayout implements View.OnClickListener {
    private static final int FAVORITY = 1;
    private Context mContext;
    private View slideView;
    /**
     * Menu width in pixels and also the largest scrollX; scrollX stays within 0 to mOffset.
     */
    private int mOffset = 200;
    private boolean opened;
    /**
     * downX and downY anchor the total drag for gesture detection, while lastX gives the per-event
     * step used for scrolling.
     */
    private int downX;
    private int lastX = 0;
    private int downY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private SlideListView.OnSlideListener slideListener;
    private int mPos;
    private LinearLayout contentLayout;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private boolean slideEnabled = true;
    /**
     * Chooses the layout in init; constructors without a type use the two-button layout.
     */
    private int mType = FAVORITY;

    public SlideView(Context context) {
        super(context);
        init();
    }


    public SlideView(Context context, int type) {
        super(context);
        mType = type;
        init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setSlide(boolean slide) {
        slideEnabled = slide;
    }

    /**
     * The field is read only in init, which runs during construction.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 初始化滑块及slideView之间的联系.
     */
    private void init() {
        mContext = getContext();
        mScroller = new Scroller(mContext);
        setOrientation(LinearLayout.HORIZONTAL);
        // The two-button layout wires its two buttons; the other layout makes the whole menu view
        // clickable, which maps to menuPos 0 in onClick.
        if (mType == FAVORITY) {
            inflate(mContext, R.layout.slide_view_favority_merge, this);
            findViewById(R.id.view_slide_0).setOnClickListener(this);
            findViewById(R.id.view_slide_1).setOnClickListener(this);
            slideView = findViewById(R.id.view_slide);
        } else {
            inflate(mContext, R.layout.slide_view_delete_merge, this);
            slideView = findViewById(R.id.view_slide);
            slideView.setOnClickListener(this);
        }
        ViewGroup.LayoutParams lp = slideView.getLayoutParams();
        lp.width = mOffset;
        slideView.setLayoutParams(lp);
        contentLayout = findViewById(R.id.view_content);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is fifteen times the platform minimum, so only fast swipes count as
        // flings.
        minFlingVelocity = 15 * configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Resizes the menu; the scroll clamp and snap midpoint in handleTouch follow the new value.
     */
    public void setOffset(int offset) {
        mOffset = offset;
        slideView.getLayoutParams().width = mOffset;
        slideView.requestLayout();
    }

    public void setContentView(View view) {
        contentLayout.addView(view);
    }

    public void shrink() {
        if (getScrollX() != 0)
            smoothScrollTo(0, 0);
    }

    public boolean expand() {
        boolean ret = false;

        if (getScrollX() != mOffset) {
            smoothScrollTo(mOffset, 0);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns true once the row has consumed the event, which makes SlideListView cancel its own
     * handling.
     */
    public boolean handleTouch(MotionEvent ev) {
        boolean ret = false;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        if (slideEnabled) {
            mVelocityTracker.addMovement(ev);

            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    if (!mScroller.isFinished())
                        mScroller.abortAnimation();

                    downX = (int) ev.getX();
                    lastX = downX;
                    downY = (int) ev.getY();
                    // Each gesture starts undecided; sliding latches to true once the drag
                    // qualifies and stays so until the next down.
                    sliding = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    float currentX = ev.getX();
                    float currentY = ev.getY();

                    float dX = currentX - downX;
                    float dY = currentY - downY;
                    float dmX = currentX - lastX;
                    lastX = (int) currentX;

                    // Starts sliding when horizontal travel passes touch slop while vertical stays
                    // within it and horizontal exceeds twice vertical: with slop 8, dX 20 and dY 5
                    // qualify, dX 20 and dY 12 do not.
                    if ((Math.abs(dX) > touchSlop && Math.abs(dY) < touchSlop && Math.abs(dX) > Math.abs(dY) * 2) || sliding) {
                        sliding = true;

                        if (dmX != 0) {
                            // A finger moving left gives negative dmX and a larger scrollX,
                            // revealing the menu. The result is clamped: scrollX 190 with dmX -30
                            // gives 220, clamped to 200 at the default offset.
                            int newScrollX = (int) (getScrollX() - dmX);
                            if (newScrollX < 0)
                                newScrollX = 0;
                            else if (newScrollX > mOffset)
                                newScrollX = mOffset;

                            scrollTo(newScrollX, 0);

                            ret = true;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = Math.abs(mVelocityTracker.getXVelocity());
                    float vY = Math.abs(mVelocityTracker.getYVelocity());
                    int scrollX = getScrollX();

                    // A fling needs horizontal speed between the bounds and more than three times
                    // the vertical speed; its direction, from downX to the final lastX, chooses
                    // open or close whatever the current position.
                    if (minFlingVelocity <= vX && vX <= maxFlingVelocity && vY * 3 < vX) {
                        if (lastX > downX) {
                            if (scrollX != 0)
                                smoothScrollTo(0, 0);

                            ret = true;
                        } else if (lastX < downX) {
                            if (scrollX != mOffset)
                                smoothScrollTo(mOffset, 0);

                            ret = true;
                        }
                    } else if (sliding) {
                        // Without a fling, a partly open row snaps to the nearer end: with offset
                        // 200, scrollX 80 closes, while 100 or more opens.
                        if (scrollX != 0 && scrollX != mOffset) {
                            if (scrollX > 0 && scrollX < mOffset / 2)
                                smoothScrollTo(0, 0);
                            else
                                smoothScrollTo(mOffset, 0);

                            ret = true;
                        }
                    }
                    // The tracker is only released when the gesture was not consumed.
                    if (!ret) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
        }

        return ret;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Any nonzero scroll counts as opened, so a row partway through closing is still open for
        // onItemClick.
        if (l == 0) {
            opened = false;
            LogUtils.logInfo("close");
        } else {
            LogUtils.logInfo("open");
            opened = true;
        }
    }

    public boolean isOpened() {
        return opened;
    }

    boolean sliding;

    /**
     * Duration is three ms per pixel, so closing from 80 takes 240 ms. Only the start is set here;
     * computeScroll applies it frame by frame.
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        LogUtils.logInfo(scrollX + " to " + delta);
        invalidate();
    }

    /**
     * Does not call super; it scrolls to the scroller's current position and asks for another
     * frame until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    /**
     * menuPos is 0 for the single menu view, and 1 or 2 for the two buttons; mPos is whatever the
     * adapter last assigned.
     */
    @Override
    public void onClick(View v) {
        if (slideListener != null) {
            switch (v.getId()) {
                case R.id.view_slide:
                    slideListener.onSlideViewClick(mPos, 0);
                    break;
                case R.id.view_slide_0:
                    slideListener.onSlideViewClick(mPos, 1);
                    break;
                case R.id.view_slide_1:
                    slideListener.onSlideViewClick(mPos, 2);
                    break;
                default:
                    break;
            }
        }


    }

    protected void setOnSlideListener(SlideListView.OnSlideListener listener) {
        slideListener = listener;
    }
}

/*
 * Handles tip selection with four TipViews, whose default amounts are 0, 5, 10 and 20, plus a
 * trigger that shows the chosen amount. Expanding slides the trigger over the selected tip, swaps
 * their visibility, then fans all tips out from that spot while hiding the remark trigger.
 * Choosing a tip collapses the tips back onto the trigger, restores the remark trigger and
 * notifies the area's listener. Each step runs as a task posted through MainThreadHelper with a
 * fixed delay, and view positions are read when each task runs.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.tip;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ScreenUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.AreaOperator;

public class TipOperator extends AreaOperator {

    /**
     * Fixed at four by init; selectTip, disableTipsBelow and the tasks all walk this array.
     */
    private TipView[] tipViews;
    private TipTriggerView tipTrigger;
    /**
     * The tip the panel expands from and collapses to. It is null until a tip is selected or
     * expandTips defaults it to the first tip.
     */
    private TipView selectedTipView;

    public void onAttachedToWindow() {
        tipTrigger.clearAnimation();
        // Padding is dp_20 on each side, and the width left over is split into four equal cells.
        int padding = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_20) << 1;
        int cellWidth = (ScreenUtils.getScreenWidth() - padding) / 4;
        for (int i = 0; i < tipViews.length; i++) {
            tipViews[i].clearAnimation();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipViews[i]
                    .getLayoutParams();
            // Centres each tip in its cell. Example: with a 1080px screen and 80px padding the
            // cell is 250, so a 100px tip at index 2 gets (250 - 100) / 2 + 500 + 40 = 615.
            layoutParams.leftMargin = (cellWidth - tipViews[i].getSize())
                    / 2 + cellWidth * i + padding / 2;
            tipViews[i].setLayoutParams(layoutParams);
        }
        int width = ScreenUtils.getScreenWidth() / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipTrigger.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the trigger in the left half, shifted in by dp_20, matching the remark trigger
        // on the right. Example: with a 1080px screen, a 120px trigger and an 80px padding, (540 -
        // 120) / 2 + 40 = 250.
        layoutParams.leftMargin = (width - tipTrigger.getSize()) / 2 + padding / 2;
        tipTrigger.setLayoutParams(layoutParams);
    }

    @SuppressLint("MissingSuperCall")
    public void onDetachedFromWindow() {
    }

    public void init() {
        tipViews = new TipView[4];
        for (int i = 0; i < tipViews.length; i++) {
            tipViews[i] = new TipView(getArea().getContext());
            tipViews[i].hide();
            tipViews[i].setOperator(this);
            getArea().addView(tipViews[i]);
        }

        triggerView = new TipTriggerView(getArea().getContext());
        tipTrigger = (TipTriggerView) triggerView;
        tipTrigger.setOperator(this);
        getArea().addView(tipTrigger);
        setTipValues(0, 5, 10, 20);
    }

    public void setTipValues(int... tips) {
        // Values past the fourth are ignored; if fewer are given, the remaining tips keep their
        // amounts.
        for (int i = 0; i < tips.length && i < tipViews.length; i++) {
            tipViews[i].setTip(tips[i]);
        }
    }

    public void selectTip(int tip) {
        tipTrigger.setTip(tip);
        for (int i = 0; i < tipViews.length; i++) {
            // A tip of zero or less selects no view and sets selectedTipView to the first tip. A
            // positive tip that matches no view unselects every view and leaves selectedTipView
            // unchanged. Example: selectTip(10) marks the third view.
            if (tipViews[i].getTip() == tip && tip > 0) {
                tipViews[i].setSelected();
                selectedTipView = tipViews[i];
            } else {
                tipViews[i].setUnSelected();
                if (tip <= 0) {
                    selectedTipView = tipViews[0];
                }
            }
        }
    }

    /**
     * Uses strictly less than, so disableTipsBelow(10) disables 0 and 5 and leaves 10 and 20
     * alone.
     */
    public void disableTipsBelow(int tip) {
        for (int i = 0; i < tipViews.length; i++) {
            if (tipViews[i].getTip() < tip) {
                tipViews[i].disable();
            }
        }
    }

    public void onTipClick(TipView tipView) {
        selectTip(tipView.getTip());
        selectedTipView.bringToFront();
        // At 150 ms the tips are hidden and the trigger slides back from the selected tip's spot
        // over 150 ms. At 400 ms the remark trigger is shown again and the listener is notified.
        MainThreadHelper.postDelayed(new HideTipsTask(), 150);
        MainThreadHelper.postDelayed(
                new SlideTriggerTask(tipTrigger, View.VISIBLE, selectedTipView, View.INVISIBLE, 150, new DecelerateInterpolator()),
                150);
        hideAreaAfterDelay(150 + 250);
    }

    public boolean dismissIfShown() {
        boolean isShown = false;
        for (int i = 0; i < tipViews.length; i++) {
            // isShown also checks the ancestors, so a tip counts only if it is actually on screen.
            if (tipViews[i].isShown()) {
                // Collapses onto the current selection, or onto the first tip if nothing is
                // selected, and reports true.
                onTipClick(selectedTipView == null ? tipViews[0] : selectedTipView);
                isShown = true;
                break;
            }
        }
        return isShown;
    }

    public void expandTips() {
        if (selectedTipView == null) {
            selectedTipView = tipViews[0];
        }
        // The trigger slides over the selected tip for 150 ms; then it turns invisible and the tip
        // turns visible. ShowTipsTask then fans all tips out from there.
        slideView(tipTrigger, View.INVISIBLE, selectedTipView, View.VISIBLE, 150, new AccelerateInterpolator());
        MainThreadHelper.postDelayed(new ShowTipsTask(150), 150);
        // A zero delay still posts the task, so the remark trigger hides on a later main-thread
        // turn.
        hideRemarkAfterDelay(0);
    }

    private void slideView(View fromView, int fromViewVisibility,
                           View toView, int toViewVisibility, int duration, Interpolator interpolator) {
        // Draws fromView moving from its own place to toView's left edge. The move is visual only;
        // the posted SetVisibilityTask swaps the visibilities when it ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toView.getLeft()
                - fromView.getLeft(), 0, 0);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(interpolator);
        fromView.startAnimation(translateAnimation);
        MainThreadHelper.postDelayed(
                new SetVisibilityTask(fromView, fromViewVisibility, toView,
                        toViewVisibility), duration);
    }

    public int getTriggerTip() {
        return tipTrigger.getTip();
    }

    /**
     * Applies both visibilities in a single posted run.
     */
    private class SetVisibilityTask implements Runnable {
        private View view1;
        private View view2;
        private int visibility1;
        private int visibility2;

        public SetVisibilityTask(View view1, int visibility1, View view2,
                                 int visibility2) {
            this.view1 = view1;
            this.visibility1 = visibility1;
            this.view2 = view2;
            this.visibility2 = visibility2;
        }

        @Override
        public void run() {
            view1.setVisibility(visibility1);
            view2.setVisibility(visibility2);
        }
    }

    private class SlideTriggerTask implements Runnable {
        private View fromView;
        private int fromViewVisibility;
        private View toView;
        private int toViewVisibility;
        private int duration;
        private Interpolator mInterpolator;

        public SlideTriggerTask(View fromView, int fromViewVisibility,
                                View toView, int toViewVisibility, int duration, Interpolator interpolator) {
            super();
            this.fromView = fromView;
            this.fromViewVisibility = fromViewVisibility;
            this.toView = toView;
            this.toViewVisibility = toViewVisibility;
            this.mInterpolator = interpolator;
            this.duration = duration;
        }

        @Override
        public void run() {
            // The reverse of slideView: fromView starts drawn at toView's left edge and returns to
            // its own place.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    toView.getLeft() - fromView.getLeft(), 0, 0, 0);
            translateAnimation.setDuration(duration);
            translateAnimation.setInterpolator(mInterpolator);
            fromView.startAnimation(translateAnimation);
            MainThreadHelper
                    .postDelayed(new SetVisibilityTask(fromView, fromViewVisibility, toView,
                            toViewVisibility), duration);
        }

    }

    private class HideTipsTask implements Runnable {

        @Override
        public void run() {
            for (int i = 0; i < tipViews.length; i++) {
                tipViews[i].hide();
            }
        }

    }

    private class ShowTipsTask implements Runnable {
        private int duration;

        public ShowTipsTask(int duration) {
            this.duration = duration;
        }

        @Override
        public void run() {
            // Every tip starts drawn at the selected tip's x and springs out to its own cell with
            // an overshoot.
            int fromX = selectedTipView.getLeft();
            for (int i = 0; i < tipViews.length; i++) {
                TipView tipView = tipViews[i];
                tipView.show();
                TranslateAnimation translateAnimation = new TranslateAnimation(fromX
                        - tipView.getLeft(), 0, 0, 0);
                translateAnimation.setDuration(duration);
                translateAnimation.setInterpolator(new OvershootInterpolator(1.4f));
                tipView.startAnimation(translateAnimation);
            }
        }

    }

    /**
     * Shows the remark trigger again and notifies the area listener after the delay; the tips
     * themselves are hidden by HideTipsTask.
     */
    private void hideAreaAfterDelay(int delay) {
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                getArea().getRemarkOperator().showTrigger();
                getArea().notifyChanged();
            }
        }, delay);
    }

    private void hideRemarkAfterDelay(int delay){
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                getArea().getRemarkOperator().hideTrigger();
            }
        },delay);
    }
}

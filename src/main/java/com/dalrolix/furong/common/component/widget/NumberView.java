/*
 * Shows an integer and can animate it from the current value to a target over 1.5 seconds.
 * animateNumber runs an ObjectAnimator on the property "number", which calls setNumber on each
 * frame to update mNumber and the text.
 */
package com.dalrolix.furong.common.component.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberView extends TextView {

    private int mNumber;
    int duration = 1500;

    public NumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberView(final Context context) {
        this(context, null);
    }

    public void animateNumber(final int number) {
        // Starts from mNumber, the last shown value, so a new animation continues from wherever
        // the previous one stopped.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", mNumber, number);
        animator.setDuration(duration);
        animator.start();
    }

    public float getNumber() {
        return mNumber;
    }

    public void setNumber(final int number) {
        mNumber = number;
        setText(String.format("%d", number));
    }
}

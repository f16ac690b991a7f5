/*
 * Makes a view ignore all touches by installing one shared listener whose onTouch always returns
 * true. Because the listener consumes every event, the view's own touch handling and click
 * listeners never run.
 */
package com.dalrolix.furong.common.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker implements View.OnTouchListener {

    private static TouchBlocker blocker = new TouchBlocker();

    public static void blockTouch(View view) {
        view.setOnTouchListener(blocker);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

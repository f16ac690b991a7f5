/*
 * Sets and reads a view's visibility. INVISIBLE keeps the view's space in the layout while GONE
 * removes it, and isVisible is true only for VISIBLE.
 */
package com.dalrolix.furong.common.util2;

import android.view.View;

public class VisibilityUtils {

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}

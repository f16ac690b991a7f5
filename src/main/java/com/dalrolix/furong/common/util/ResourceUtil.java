/*
 * Reads colors, strings, string arrays, dimensions and display metrics from the application's
 * resources for code that has no Context at hand. Every call goes through
 * BaseApplication.getInstance(), so each one depends on that instance being available.
 */
package com.dalrolix.furong.common.util;

import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dalrolix.furong.base.BaseApplication;

public class ResourceUtil {

    private static TypedValue typedValue = new TypedValue();
    
    public static int getColor(int id) {
        return BaseApplication.getInstance().getResources().getColor(id);
    }
    
    public static ColorStateList getColorStateList(int id) {
        return BaseApplication.getInstance().getResources().getColorStateList(id);
    }
    
    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }
    
    public static String getString(int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }
    
    public static String[] getStringArray(int resId) {
        return BaseApplication.getInstance().getResources().getStringArray(resId);
    }
    
    /**
     * Fills the resource string's format placeholders with formatArgs, in order.
     */
    public static String getString(int resId, Object... formatArgs) {
        return BaseApplication.getInstance().getResources().getString(resId, formatArgs);
    }
    
    /**
     * Rounds to the nearest pixel and never returns 0 for a non-zero size: 1.5 px gives 2, and 0.3
     * px gives 1.
     */
    public static int getDimensionPixelSize(int resId) {
        return BaseApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }
    
    /**
     * Truncates instead of rounding: 1.5 px gives 1, and 0.3 px gives 0.
     */
    public static int getDimensionPixelOffset(int resId) {
        return BaseApplication.getInstance().getResources().getDimensionPixelOffset(resId);
    }
    
    
}

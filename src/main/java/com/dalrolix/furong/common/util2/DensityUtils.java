/*
 * Converts between dp, sp and pixels using the app's display metrics.
 */
package com.dalrolix.furong.common.util2;

import android.util.DisplayMetrics;

import com.dalrolix.furong.common.util.ResourceUtil;

public class DensityUtils {

    /**
     * 四舍五入到整像素, 与TaxiBaseFragment.dpToPx相同, 但用应用的屏幕参数, 不需要activity
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: density 2.75 and 10 dp give 28 px.
        return (int) (ResourceUtil.getDisplayMetrics().density * dp + 0.5f);
    }

    public static float px2sp(int px) {
        DisplayMetrics metrics = ResourceUtil.getDisplayMetrics();
        return px / metrics.scaledDensity;
    }
}

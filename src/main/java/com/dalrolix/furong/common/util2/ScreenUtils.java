/*
 * Reads the screen width in pixels from ResourceUtil's display metrics.
 */
package com.dalrolix.furong.common.util2;

import com.dalrolix.furong.common.util.ResourceUtil;

public class ScreenUtils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth() {
        return ResourceUtil.getDisplayMetrics().widthPixels;
    }
}

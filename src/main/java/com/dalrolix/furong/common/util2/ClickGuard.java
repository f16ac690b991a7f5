/*
 * A single process-wide timestamp is shared by all callers.
 */
package com.dalrolix.furong.common.util2;

/**
 * 防止连续点击: 距上一次有效点击不足间隔时返回true
 */
public class ClickGuard {

    private static final long INTERVAL = 500;

    private static long lastClickTime;

    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        // Rejected clicks leave lastClickTime alone: after a valid click at 1000 ms, a click at
        // 1300 gives true and one at 1600 gives false.
        lastClickTime = now;
        return false;
    }
}

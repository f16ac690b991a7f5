/*
 * Runs work on the main thread through one Handler bound to the main looper at class load, so
 * callers on any thread can post, delay or cancel. The post methods return the Handler's result,
 * or false when there is no handler.
 */
package com.dalrolix.furong.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public final static boolean post(Runnable r) {
        return mainHandler == null ? false : mainHandler.post(r);
	}
	
	public final static boolean postDelayed(Runnable r, long delayMillis) {
        return mainHandler == null ? false : mainHandler.postDelayed(r, delayMillis);
    }
	
	public static void removeCallbacks(Runnable r) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(r);
        }
    }

}

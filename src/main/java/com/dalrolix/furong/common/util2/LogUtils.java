/*
 * Thin wrappers over android.util.Log; info messages use a fixed app tag.
 */
package com.dalrolix.furong.common.util2;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "furong";

    public static void logInfo(String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String tag, Object value) {
        Log.d(tag, String.valueOf(value));
    }
}

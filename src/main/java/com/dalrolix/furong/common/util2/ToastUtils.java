/*
 * Funnels every request onto the main thread, directly when the call is already there and
 * otherwise through MainThreadHelper.post. The single static toast is touched only on the main
 * thread, so the cancel-then-replace in showToast and cancel() run in order and do not interleave.
 */
package com.dalrolix.furong.common.util2;

import android.os.Looper;
import android.widget.Toast;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;

/**
 * 在应用的context上弹出提示, 新的提示替换还在显示的旧提示; 可在任意线程调用
 */
public class ToastUtils {

    /**
     * The toast currently shown, touched only on the main thread; null when nothing is showing or
     * after a cancel.
     */
    private static Toast toast;

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(int resId) {
        show(ResourceUtil.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShortToastRes(int resId) {
        show(ResourceUtil.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showConnectError() {
        showLongToastRes(R.string.toast_connect_error);
    }

    public static void cancel() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelToast();
        } else {
            // The posted cancel runs later, so it also cancels any toast shown on the main thread
            // in between.
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    cancelToast();
                }
            });
        }
    }

    /**
     * text and duration are final so the posted Runnable can capture them.
     */
    private static void show(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(text, duration);
        } else {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, duration);
                }
            });
        }
    }

    private static void showToast(String text, int duration) {
        BaseApplication app = BaseApplication.getInstance();
        // Skips silently while the application instance is unavailable.
        if (app == null) {
            return;
        }
        // Cancelling first makes a new toast replace the old one instead of queueing behind it.
        cancelToast();
        toast = Toast.makeText(app, text, duration);
        toast.show();
    }

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}

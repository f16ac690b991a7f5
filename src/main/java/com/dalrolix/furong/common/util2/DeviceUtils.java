/*
 * Answers two device questions from system state: whether a network is connected, and whether the
 * Build fields look like an emulator.
 */
package com.dalrolix.furong.common.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalrolix.furong.base.BaseApplication;

public class DeviceUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, which is reported as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isEmulator() {
        // A match on any one of the fingerprint, model, manufacturer or product tests is enough,
        // while brand and device must both start with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}

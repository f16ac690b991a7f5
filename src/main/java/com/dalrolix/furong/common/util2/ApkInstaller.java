/*
 * Delegates installation to InstallUtils.installApk, passing the file and context unchanged.
 */
package com.dalrolix.furong.common.util2;

import android.content.Context;

import java.io.File;

public class ApkInstaller {

    public static void install(File apk, Context context) {
        InstallUtils.installApk(apk, context);
    }
}

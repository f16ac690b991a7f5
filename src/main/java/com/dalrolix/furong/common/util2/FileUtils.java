/*
 * Resolves the app's file locations under one root. That root is the external app files dir when
 * it is available and the internal files dir otherwise, with image, download and tmp subfolders
 * created on demand. Every getter recomputes the root through BaseApplication.getInstance(), so
 * the application instance must exist before any call. init() only pre-creates the three
 * subfolders.
 */
package com.dalrolix.furong.common.util2;

import android.content.Context;

import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.constant.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用的文件都放在外部存储的应用目录下, 没有外部存储时放在内部存储的应用目录下
 */
public class FileUtils {

    private static final String DIR_IMAGE = "image";
    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_TMP = "tmp";
    private static final String APK_NAME = "furong.apk";

    public static void init() {
        getDir(DIR_IMAGE);
        getDir(DIR_DOWNLOAD);
        getDir(DIR_TMP);
    }

    private static File getRootDir() {
        Context context = BaseApplication.getInstance();
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static File getDir(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned directory is not checked to exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getTmpDir() {
        return getDir(DIR_TMP);
    }

    public static File getImageFile(long time) {
        // The name is Global.IMG_PREFIX plus the timestamp plus ".jpg", so the same time always
        // maps to the same file.
        return new File(getDir(DIR_IMAGE), Global.IMG_PREFIX + time + ".jpg");
    }

    public static File getApkFile() {
        return new File(getDir(DIR_DOWNLOAD), APK_NAME);
    }

    public static File getAdvertisementFile() {
        // Sits directly in the root, not in a subfolder.
        return new File(getRootDir(), Global.FILE_ADVERTISEMENT);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        // readAllBytes closes the stream itself, on success and on failure.
        return StreamUtils.readAllBytes(new FileInputStream(file));
    }

    public static void writeFileBytes(File file, byte[] data) throws IOException {
        // Opening without append replaces any existing content; the stream is closed even when
        // write throws.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }
}

/*
 * Downloads an app update package with the system DownloadManager and opens the package installer
 * when it is done. startUpdate stores the URL in a static field and starts the service. onCreate
 * registers a completion receiver and calls checkDownload, which looks up the id saved under
 * "apkDownloadId" in the default SharedPreferences. Depending on what it finds, it reuses a
 * finished download, restarts a failed or missing one, or waits for one still running.
 * enqueueDownload saves each new id, and the receiver acts only on the broadcast carrying that id,
 * then clears it and stops the service.
 */
package com.dalrolix.furong.taxi.common.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.InstallUtils;
import com.dalrolix.furong.common.util2.ToastUtils;

import java.io.File;

public class UpdateService extends Service {

    /**
     * url is static so startUpdate can hand it over before the system creates the service
     * instance. enqueueDownload reads it from here.
     */
    private static String url;
    private static Intent serviceIntent;

    /**
     * onStartCommand is not overridden, so calling this again while the service is alive only
     * replaces url. onCreate, and with it checkDownload, runs only when a new instance is created.
     */
    public static void startUpdate(String url) {
        UpdateService.url = url;
        serviceIntent = new Intent(BaseApplication.getInstance(), UpdateService.class);
        BaseApplication.getInstance().startService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps the receiver registered once. onDestroy unregisters it and resets
        // the field, keeping the two calls paired.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver();
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);
        }
        checkDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * 是否下载完成
     */
    public static boolean downloadFinished = true;
    /**
     * Receives DownloadManager.ACTION_DOWNLOAD_COMPLETE while the service lives. The public static
     * downloadFinished above is false from enqueueDownload until the matching broadcast arrives.
     */
    private DownloadCompleteReceiver downloadReceiver;

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for every completed system download, so its id is compared with
            // the saved one before anything is done.
            long ref = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long id = BaseApplication.getDefaultPreferences().getLong("apkDownloadId", -1);
            if (ref == id) {
                // Clearing the saved id first means a later checkDownload starts a fresh download
                // instead of reusing this one.
                BaseApplication.getDefaultPreferences().edit().remove("apkDownloadId").apply();
                downloadFinished = true;
                File file = FileUtils.getApkFile();
                // DownloadManager also sends the completion broadcast for failed downloads. The
                // presence of the file therefore decides between the failure toast and launching
                // the installer.
                if (!file.exists()) {
                    ToastUtils.showLongToast("下载失败");
                } else {
                    Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                    apkIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getInstance().startActivity(apkIntent);
                    ToastUtils.showLongToast("下载完成");
                }
                stopSelf();
            }
        }
    }

    private void checkDownload() {
        SharedPreferences preferences = BaseApplication.getDefaultPreferences();
        DownloadManager downloadManager = (DownloadManager) BaseApplication.getInstance().getSystemService(DOWNLOAD_SERVICE);
        // There are three paths. With no saved id, a new download starts. With a saved id unknown
        // to DownloadManager, the id is cleared and the package is downloaded again. With a known
        // id, the code acts on that download's status.
        if (!preferences.contains("apkDownloadId")) {
            enqueueDownload(preferences, downloadManager);
        } else {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(preferences.getLong("apkDownloadId", -1));
            Cursor cur = downloadManager.query(query);
            if (!cur.moveToFirst()) {
                preferences.edit().remove("apkDownloadId").apply();
                cur.close();
                enqueueDownload(preferences, downloadManager);
            } else {
                int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // For example, STATUS_SUCCESSFUL with the file present installs right away and
                // stops the service. If the file has been deleted since, a fresh download is
                // queued.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    preferences.edit().remove("apkDownloadId").apply();
                    File file = FileUtils.getApkFile();
                    if (file.exists()) {
                        InstallUtils.installApk(FileUtils.getApkFile(), BaseApplication.getInstance());
                        stopSelf();
                    } else {
                        enqueueDownload(preferences, downloadManager);
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    enqueueDownload(preferences, downloadManager);
                }
            }
            cur.close();
        }
    }

    private void enqueueDownload(SharedPreferences preferences, DownloadManager downloadManager) {
        // Marked unfinished before queueing. Only the receiver sets it back to true.
        downloadFinished = false;
        File file = FileUtils.getApkFile();
        // Removing any old file matters because both the receiver and checkDownload treat the
        // file's existence as proof that a download finished.
        if (file.exists()) {
            file.delete(); // 删除以前安装包
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The MIME type comes from the URL's extension. A URL ending in ".apk" yields
        // "application/vnd.android.package-archive", and an unrecognised extension yields null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(file));
        request.setTitle(ResourceUtil.getString(R.string.app_name));
        long id = downloadManager.enqueue(request);
        // The id is saved so both the receiver and a later checkDownload can match this download.
        // apply() writes it asynchronously.
        preferences.edit().putLong("apkDownloadId", id).apply();
    }
}

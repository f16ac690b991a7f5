/*
 * Tests the app update path: choosing the menu's third item asks the backend for its update offer,
 * and a forced offer starts UpdateService. On create, the service enqueues a DownloadManager
 * request for the apk file and stores its id as apkDownloadId in the default SharedPreferences. It
 * also clears the static downloadFinished flag. The test writes the file itself and broadcasts
 * ACTION_DOWNLOAD_COMPLETE with the stored id; the service then sets the flag, stops itself, shows
 * a toast and opens the installer on the file. Because downloadFinished is static, tearDown resets
 * it for the next test.
 */
package com.dalrolix.furong.taxi.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.StartedApp;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.tcp.protocol.RequestCodes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * Null when the StartedApp constructor threw, which is why tearDown checks it before quitting.
     */
    private StartedApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.quit();
        }
        // The next test's process starts with no download under way.
        UpdateService.downloadFinished = true;
    }

    @Test
    public void forcedUpdateIsDownloadedThenInstalled() throws Exception {
        app = new StartedApp();
        Application context = RuntimeEnvironment.getApplication();
        ListView menu = (ListView) app.activity.findViewById(R.id.menu_list);
        // Bytes the backend serves as the update file, written later into the download
        // destination.
        byte[] apk = {80, 75, 3, 4, 1, 2, 3};
        app.backend.setUpdateOffer("1.1", 128, 1, apk);

        // The menu's third item triggers the update check.
        menu.performItemClick(null, 2, 2);
        // One-element array, so the lambda can store the intent while the variable itself stays
        // effectively final.
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> {
            // Started services are drained one by one, and only the one aimed at UpdateService is
            // kept.
            Intent next = shadowOf(context).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(UpdateService.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        // Creating the service is enough to enqueue the download, so the flag is already false
        // afterwards.
        UpdateService service = Robolectric.buildService(UpdateService.class, started[0]).create().get();
        assertFalse(UpdateService.downloadFinished);
        // -1 is returned when no id was stored, which getRequest would not find.
        long id = PreferenceManager.getDefaultSharedPreferences(context).getLong("apkDownloadId", -1);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/download/app.apk"));
        File file = FileUtils.getApkFile();
        // The download goes straight to the path FileUtils.getApkFile gives, which the installer
        // is later opened on.
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        // The completion broadcast carries the stored id, so the service can match it to its own
        // download.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets the receiver handle the broadcast before its effects are checked.
        AppDriver.run(100);
        assertTrue(UpdateService.downloadFinished);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());

        // Same version and code as before but with 0 as the third value: the existing file is
        // expected to open the installer again, with no new service.
        app.backend.setUpdateOffer("1.1", 128, 0, apk);
        menu.performItemClick(null, 2, 2);
        assertTrue(AppDriver.runUntil(() -> {
            Intent next = shadowOf(context).getNextStartedActivity();
            return next != null && Uri.fromFile(file).equals(next.getData());
        }));

        // A later offer is downloaded, not answered with the file the installer already had.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The earlier download now reads as successful, yet an offer with a higher code must still
        // enqueue a new download rather than reuse it.
        app.backend.setUpdateOffer("3.0", 129, 1, new byte[] {80, 75, 3, 4, 3});
        // Cleared so the next service found is the one this menu click starts.
        shadowOf(context).clearStartedServices();
        menu.performItemClick(null, 2, 2);
        assertTrue(AppDriver.runUntil(() -> (started[0] = shadowOf(context).getNextStartedService()) != null));
        Robolectric.buildService(UpdateService.class, started[0]).create();
        assertFalse(UpdateService.downloadFinished);
        long second = PreferenceManager.getDefaultSharedPreferences(context).getLong("apkDownloadId", -1);
        // A new id shows a new request was enqueued, and the old file is removed and no installer
        // opened until that download completes.
        assertNotEquals(id, second);
        assertFalse(file.exists());
        assertNull(shadowOf(context).getNextStartedActivity());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {80, 75, 3, 4, 3});
        }
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, second));
        AppDriver.run(100);
        assertTrue(UpdateService.downloadFinished);
    }

    @Test
    public void aForcedUpdateIsDownloadedAgainWhenTheStoredDownloadFailed() throws Exception {
        app = new StartedApp();
        Application context = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A download of the same path is enqueued and marked failed, and its id is stored so the
        // app finds it on the next check.
        long failed = downloads.enqueue(new DownloadManager.Request(Uri.parse(RequestCodes.URL + "download/app.apk")));
        shadowOf(shadowOf(downloads).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("apkDownloadId", failed).commit();
        app.backend.setUpdateOffer("1.1", 128, 1, new byte[] {80, 75, 3, 4, 1});

        ((ListView) app.activity.findViewById(R.id.menu_list)).performItemClick(null, 2, 2);
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (started[0] = shadowOf(context).getNextStartedService()) != null));
        Robolectric.buildService(UpdateService.class, started[0]).create();
        assertFalse(UpdateService.downloadFinished);
        // A changed id shows the failed download was replaced by a new request rather than reused.
        assertNotEquals(failed, PreferenceManager.getDefaultSharedPreferences(context).getLong("apkDownloadId", -1));
    }
}

/*
 * Drives the share dialog on a fully started app. With the client package not installed, the first
 * grid item closes the dialog and shows the install message. After that package is installed, the
 * second item sends an ACTION_SEND intent to it and shows a success toast.
 */
package com.dalrolix.furong.common.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.StartedApp;
import com.dalrolix.furong.home.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private StartedApp app;

    @After
    public void tearDown() {
        // app stays null if the StartedApp constructor threw; otherwise quit restores the
        // uncaught-exception handler even when the test failed.
        if (app != null) {
            app.quit();
        }
    }

    @Test
    public void sharingToWechatNeedsTheWechatClient() throws Exception {
        app = new StartedApp();
        ShareDialog dialog = new ShareDialog(app.activity);
        dialog.show();
        GridView grid = (GridView) dialog.findViewById(R.id.share_grid);
        // Item clicks are fired on the grid directly with no child view, so no layout pass is
        // needed.
        grid.performItemClick(null, 0, 0);
        AppDriver.run(100);
        assertFalse(dialog.isShowing());
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Application context = RuntimeEnvironment.getApplication();
        // The package is registered with the shadow package manager before the second share, so it
        // now counts as installed.
        shadowOf(context.getPackageManager()).installPackage(wechat);
        dialog.show();
        grid.performItemClick(null, 1, 1);
        AppDriver.run(100);
        Intent sent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}

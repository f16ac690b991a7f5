/*
 * Checks four things about DaemonService. Starting the app starts the service, and the service
 * runs in the foreground with notification id 10000, the common_daemon layout and the app title.
 * Tapping that notification opens DaemonActivity, which finishes straight away. Quitting the app
 * stops the service. Robolectric only records started services, so the test builds the service
 * from the recorded intent and calls create itself.
 */
package com.dalrolix.furong.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.StartedApp;
import com.dalrolix.furong.common.frame.DaemonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {

    private StartedApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.quit();
        }
    }

    @Test
    public void startedAppKeepsAForegroundNotificationUntilItQuits() throws Exception {
        app = new StartedApp();
        Application context = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());

        DaemonService service = Robolectric.buildService(DaemonService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(10000, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.common_daemon, notification.contentView.getLayoutId());
        assertEquals("芙蓉出行", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DaemonActivity.class.getName(), tap.getComponent().getClassName());
        // Only create is run, so isFinishing being true means DaemonActivity finishes during
        // onCreate.
        assertTrue(Robolectric.buildActivity(DaemonActivity.class, tap).create().get().isFinishing());

        // Quits inside the test so that the recorded stop can be checked.
        app.quit();
        Intent stopped = shadowOf(context).getNextStoppedService();
        assertEquals(DaemonService.class.getName(), stopped.getComponent().getClassName());
    }
}

/*
 * Checks that push payloads become system notifications. An advertisement, a taxi booking for the
 * signed-in user and a notice each post one; a booking for another user posts none. Tapping the
 * advertisement opens MainActivity as the launcher would. A StartedApp runs for the whole test and
 * is quit in tearDown. Every payload goes through PushManager.pushPayload as UTF-8 JSON with type
 * 0, 1 or 2.
 */
package com.dalrolix.furong.common.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalrolix.furong.common.StartedApp;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.home.MainActivity;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonReciverTest {

    private StartedApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.quit();
        }
    }

    @Test
    public void pushedMessagesBecomeNotificationsThatOpenMainActivity() throws Exception {
        app = new StartedApp();
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // Notification ids are read in push order, 0 to 3, and this first one is expected under id
        // 0.
        push("{\"type\":0,\"advertisement\":{\"title\":\"ad\",\"content\":\"ride free\"}}");
        Notification ad = notifications.getNotification(0);
        assertEquals("ad", ad.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("ride free", ad.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(ad.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Signing in gives the user id that booking payloads are matched against.
        app.login("13800000022");
        String userId = UserSession.getInstance().getUserId();
        push(booking("someone-else", 0));
        // A booking for another uid must post nothing, so id 1 stays empty while the next booking
        // is expected under id 2.
        assertNull(notifications.getNotification(1));
        push(booking(userId, 1));
        assertEquals("booked", notifications.getNotification(2).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());

        push("{\"type\":2,\"title\":\"notice\",\"content\":\"road closed\"}");
        assertEquals("road closed", notifications.getNotification(3).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Wraps the booking fields in a booking_taxi object under type 1, the shape the test uses for
     * bookings.
     */
    private static String booking(String uid, int orderType) throws Exception {
        JSONObject msg = new JSONObject().put("order_type", orderType).put("uid", uid)
                .put("title", "booked").put("content", "driver on the way");
        return new JSONObject().put("type", 1).put("booking_taxi", msg).toString();
    }

    /**
     * Fails at once if pushPayload returns false. Otherwise it gives the app 100 ms of looper
     * time, one step of AppDriver.run, to post the notification.
     */
    private static void push(String json) {
        assertTrue(PushManager.getInstance().pushPayload(json.getBytes(StandardCharsets.UTF_8)));
        AppDriver.run(100);
    }
}

/*
 * Sends WXEntryActivity the extras that WeChat's handler reads: command 3 must finish it and
 * launch the taxi main screen, and command 4 must show the extend info as a toast.
 */
package com.dalrolix.furong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatRequestsOpenTheAppAndShowItsExtendInfo() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 3).putExtra("_wxobject_title", "trip");
        // Only create() runs, so finishing and launching must both happen in onCreate.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).create().get();
        assertTrue(entry.isFinishing());
        assertEquals("com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity",
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        Intent show = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 4).putExtra("_wxappextendobject_extInfo", "order 42");
        // A second fresh instance; the toast is read from Robolectric's record of the latest one.
        Robolectric.buildActivity(WXEntryActivity.class, show).create();
        assertEquals("order 42", ShadowToast.getTextOfLatestToast());
    }
}

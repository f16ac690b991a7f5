/*
 * Checks that the more tab stores the chosen bus refresh interval in AppSettings and that a new
 * screen shows the stored choice. Choosing 10 stores 10; choosing manual stores -1.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.support.v4.app.FragmentTabHost;
import android.widget.RadioButton;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;
import com.dalrolix.furong.common.session.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusMoreTabFragmentTest {

    private BusMainActivity openMoreTab() {
        BusMainActivity activity = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        BusTestSupport.idle();
        return activity;
    }

    @Test
    public void storesTheRefreshIntervalAndShowsItAgain() {
        BusMainActivity activity = openMoreTab();
        activity.findViewById(R.id.bus_tab_more_refresh_10).performClick();
        assertEquals(10, AppSettings.getInstance().getBusRefresh());

        activity.findViewById(R.id.bus_tab_more_refresh_manual).performClick();
        assertEquals(-1, AppSettings.getInstance().getBusRefresh());
        activity.finish();

        // The second activity is a new instance, so a checked manual button shows the setting was
        // stored, not just left in the old views.
        BusMainActivity again = openMoreTab();
        assertTrue(((RadioButton) again.findViewById(R.id.bus_tab_more_refresh_manual)).isChecked());
        assertTrue(!((RadioButton) again.findViewById(R.id.bus_tab_more_refresh_10)).isChecked());
    }
}

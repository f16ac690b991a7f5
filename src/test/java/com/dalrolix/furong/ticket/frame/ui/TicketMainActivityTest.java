package com.dalrolix.furong.ticket.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.ticket.frame.fragment.TicketBookingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketMainActivityTest {

    @Test
    public void opensOnTheBookingFormAmongThreeTabs() {
        TicketMainActivity activity = TicketTestSupport.startMain();

        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        String[] labels = {"订票", "我的订单", "更多"};
        String[] tags = {"booking", "myorder", "more"};
        for (int i = 0; i < tags.length; i++) {
            TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tags[i]);
            TextView label = shadowOf(spec).getIndicatorAsView().findViewById(R.id.common_tab_box);
            assertEquals(labels[i], label.getText().toString());
        }
        assertEquals("booking", tabHost.getCurrentTabTag());
        assertEquals("汽车票", activity.getToolBar().getToolBarTitle().getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("booking")
                instanceof TicketBookingFragment);
        assertTrue(activity.findViewById(R.id.ticket_booking_from_row).isShown());
        assertTrue(activity.findViewById(R.id.ticket_booking_to_row).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.ticket_booking_date)).getText()
                .toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}

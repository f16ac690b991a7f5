/*
 * Checks that the ticket main activity opens on its booking tab: the tab tag, the toolbar title,
 * the TicketBookingFragment under that tag, the shown from and to rows, and a date already filled
 * in.
 */
package com.dalrolix.furong.ticket.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.ticket.frame.fragment.TicketBookingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketMainActivityTest {

    @Test
    public void opensOnTheBookingForm() {
        TicketMainActivity activity = TicketTestSupport.startMain();

        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals("booking", tabHost.getCurrentTabTag());
        assertEquals("汽车票", activity.getToolBar().getToolBarTitle().getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("booking")
                instanceof TicketBookingFragment);
        assertTrue(activity.findViewById(R.id.ticket_booking_from_row).isShown());
        assertTrue(activity.findViewById(R.id.ticket_booking_to_row).isShown());
        // The date is checked only for its four-two-two digit shape, not its value, so the test
        // does not depend on the day it runs.
        assertTrue(((TextView) activity.findViewById(R.id.ticket_booking_date)).getText()
                .toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}

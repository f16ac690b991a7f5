/*
 * Ticket home screen built on a FragmentTabHost with three tabs, booking, my orders and more, each
 * using an indicator inflated from the same widget layout. It sets RefCounter.refCount to 4 when
 * created and back to 0 in finish, and the toolbar menu button closes it with a scale fade.
 */
package com.dalrolix.furong.ticket.frame.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.frame.tab.BusSearchTabFragment;
import com.dalrolix.furong.common.util.RefCounter;
import com.dalrolix.furong.ticket.frame.fragment.TicketBookingFragment;

public class TicketMainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_main);
        RefCounter.refCount = 4;
        toolBar = findViewById(R.id.ticket_toolbar);
        toolBar.setOnMenuClickListener(this);
        toolBar.setMode(0);

        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the tab fragments are placed in the
        // realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Inflated with no parent because the tab host attaches the indicator itself; the booking
        // and more tabs use the top selector background, while my orders uses the side selector.
        View tabBooingWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        tabBooingWidget.setBackgroundResource(R.drawable.common_tab_top_selector);
        TextView booingTextView = tabBooingWidget.findViewById(R.id.common_tab_box);

        booingTextView.setText(R.string.ticket_booing);
        booingTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ticket_tab_booking_selector, 0, 0);
        tabHost.addTab(tabHost.newTabSpec("booking").setIndicator(tabBooingWidget),
                TicketBookingFragment.class, null);

        View tabMyorderWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        tabMyorderWidget.setBackgroundResource(R.drawable.common_tab_side_selector);
        TextView myorderTextView = tabMyorderWidget.findViewById(R.id.common_tab_box);
        myorderTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ticket_tab_myorder_selector, 0, 0);
        myorderTextView.setText(R.string.ticket_myorder);
        // Both the my orders tab and the more tab show BusSearchTabFragment, with no arguments.
        tabHost.addTab(tabHost.newTabSpec("myorder").setIndicator(tabMyorderWidget),
                BusSearchTabFragment.class, null);

        View tabMoreWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        tabMoreWidget.setBackgroundResource(R.drawable.common_tab_top_selector);
        TextView moreTextView = tabMoreWidget.findViewById(R.id.common_tab_box);
        moreTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.common_tab_more_selector, 0, 0);
        moreTextView.setText(R.string.common_more);
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(tabMoreWidget),
                BusSearchTabFragment.class, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the scale-alpha animation, with no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.window_out_scale_alpha);
        RefCounter.refCount = 0;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar registers this listener, so any click here closes the screen.
        finishWithScaleFade();
    }
}

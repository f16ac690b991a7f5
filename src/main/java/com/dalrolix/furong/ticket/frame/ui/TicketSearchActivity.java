/*
 * Search results screen whose title joins the from and to extras with a dash and whose day label
 * shows the date extra. The day bar and toolbar are brought to the front so they draw over the
 * list, and tapping any result opens the order form with a slide.
 */
package com.dalrolix.furong.ticket.frame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.scroll.ScrollHeaderHelper;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.ticket.frame.adapter.TicketSearchAdapter;
import com.dalrolix.furong.ticket.frame.fragment.TicketBookingFragment;

public class TicketSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView resultList;
    private View dayBar;
    private TextView todayLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_search);

        ToolBar toolBar = findViewById(R.id.ticket_search_toolbar);
        dayBar = findViewById(R.id.ticket_search_day_bar);
        // Raised in z-order so the day bar stays above the list it overlaps.
        dayBar.bringToFront();
        toolBar.setMode(0);
        toolBar.setOnMenuClickListener(this);
        toolBar.setTitleText(getIntent().getStringExtra(TicketBookingFragment.EXTRA_FROM) + "-"
                + getIntent().getStringExtra(TicketBookingFragment.EXTRA_TO));

        findViewById(R.id.ticket_search_yesterday).setOnClickListener(this);
        findViewById(R.id.ticket_search_tomorrow).setOnClickListener(this);
        todayLabel = findViewById(R.id.ticket_search_today);
        todayLabel.setText(getIntent().getStringExtra(TicketBookingFragment.EXTRA_DATE));
        todayLabel.setOnClickListener(this);

        resultList = findViewById(R.id.ticket_search_list);
        // The list, the day bar and a 52dp height in pixels are handed to ScrollHeaderHelper.
        ScrollHeaderHelper.setup(this, resultList, dayBar,
                null, ResourceUtil.getDimensionPixelSize(R.dimen.dp_52));
        resultList.setAdapter(new TicketSearchAdapter());
        toolBar.bringToFront();
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar menu has an action; the yesterday, tomorrow and today views fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.toolbar_menu:
                finishWithRightSlide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is not used, so every row opens the same screen.
        ActivityStarter.startSlide(this, TicketFillOrderActivity.class);
    }
}

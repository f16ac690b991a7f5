/*
 * Collects a departure city, an arrival city and a date, then starts the train search with them.
 * Both city rows open the same TicketCityActivity for a result; only the request code tells them
 * apart, and onActivityResult writes the returned name into the matching field. The date starts as
 * today and is replaced by a calendar tap. Searching reads all three values straight from the text
 * views, so what is shown is what is sent.
 */
package com.dalrolix.furong.ticket.frame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.CalendarView;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.ticket.frame.adapter.CityAdapter;
import com.dalrolix.furong.ticket.frame.fragment.base.TicketBaseFragment;
import com.dalrolix.furong.ticket.frame.ui.TicketCityActivity;
import com.dalrolix.furong.ticket.frame.ui.TicketSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订票: 出发城市、到达城市、出发日期, 查询打开车次列表
 */
public class TicketBookingFragment extends TicketBaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarClickListener {

    /**
     * Extra keys under which the search screen receives the three values as strings.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_DATE = "date";

    /**
     * These request codes tell the two city picks apart, since both use the same picker screen.
     */
    private static final int REQUEST_FROM = 1;
    private static final int REQUEST_TO = 2;

    private TextView fromText;
    private TextView toText;
    private TextView dateText;
    private CalendarView calendarView;

    @Override
    protected int getLayoutId() {
        return R.layout.ticket_fragment_booking;
    }

    @Override
    protected void initView() {
        fromText = findViewById(R.id.ticket_booking_from);
        toText = findViewById(R.id.ticket_booking_to);
        dateText = findViewById(R.id.ticket_booking_date);
        calendarView = findViewById(R.id.ticket_booking_calendar);
        // Starts with today's date as yyyy-MM-dd in the default time zone, so a search made
        // without touching the calendar sends today.
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        calendarView.setOnCalendarClickListener(this);
        findViewById(R.id.ticket_booking_from_row).setOnClickListener(this);
        findViewById(R.id.ticket_booking_to_row).setOnClickListener(this);
        findViewById(R.id.ticket_booking_date_row).setOnClickListener(this);
        findViewById(R.id.ticket_booking_search).setOnClickListener(this);
    }

    @Override
    protected void onViewCreatedHook() {
        toolBar.setTitleText(R.string.ticket_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_booking_from_row:
                ActivityStarter.startSlideForResult(this,
                        new Intent(getActivity(), TicketCityActivity.class), REQUEST_FROM);
                break;
            case R.id.ticket_booking_to_row:
                ActivityStarter.startSlideForResult(this,
                        new Intent(getActivity(), TicketCityActivity.class), REQUEST_TO);
                break;
            case R.id.ticket_booking_date_row:
                // The date row opens and closes the calendar; onDayClick also closes it.
                if (VisibilityUtils.isVisible(calendarView)) {
                    VisibilityUtils.setGone(calendarView);
                } else {
                    VisibilityUtils.setVisible(calendarView);
                }
                break;
            case R.id.ticket_booking_search:
                // Both cities are required. The date always holds a value from initView. If a city
                // is missing, a toast is shown and nothing starts.
                if (TextUtils.isEmpty(fromText.getText()) || TextUtils.isEmpty(toText.getText())) {
                    ToastUtils.showShortToastRes(R.string.ticket_choose_city);
                    break;
                }
                Intent intent = new Intent(getActivity(), TicketSearchActivity.class);
                intent.putExtra(EXTRA_FROM, fromText.getText().toString());
                intent.putExtra(EXTRA_TO, toText.getText().toString());
                intent.putExtra(EXTRA_DATE, dateText.getText().toString());
                ActivityStarter.startSlide(this, intent);
                break;
        }
    }

    @Override
    public void onDayClick(int row, int column, String date) {
        dateText.setText(date);
        VisibilityUtils.setGone(calendarView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves both fields as they were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String city = data.getStringExtra(CityAdapter.EXTRA_CITY);
        // Other request codes fall through, so results meant for other requests do not touch
        // either field.
        if (requestCode == REQUEST_FROM) {
            fromText.setText(city);
        } else if (requestCode == REQUEST_TO) {
            toText.setText(city);
        }
    }
}

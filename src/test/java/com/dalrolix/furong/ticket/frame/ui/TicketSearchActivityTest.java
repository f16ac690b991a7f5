/*
 * Tests the booking form's calendar limits and the path from picking cities and a day to the
 * opened search screen. pick stands in for the city picker by handing main a RESULT_OK intent with
 * the city; cell and pickFirstBookableDay walk the calendar's shown page, whose second child is a
 * grid of row views holding cells. The search test first taps search with nothing chosen, to check
 * it then opens nothing, before filling the form.
 */
package com.dalrolix.furong.ticket.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.CalendarView;
import com.dalrolix.furong.ticket.frame.adapter.CityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TicketSearchActivityTest {

    private static void pick(TicketMainActivity main, int row, String city) {
        main.findViewById(row).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CityAdapter.EXTRA_CITY, city));
    }

    /** Taps the first day after today that the calendar offers on its shown page. */
    private static String pickFirstBookableDay(CalendarView calendar) {
        // Each cell's first child holds the day number.
        ViewGroup grid = (ViewGroup) ((ViewGroup) calendar.getCurrentView()).getChildAt(1);
        for (int y = 0; y < grid.getChildCount(); y++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(y);
            for (int x = 0; x < row.getChildCount(); x++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(x);
                TextView day = (TextView) cell.getChildAt(0);
                // A cell counts as bookable when it is enabled and its number is drawn in
                // colorGrayDark.
                if (cell.isEnabled() && day.getCurrentTextColor() == CalendarView.colorGrayDark) {
                    // getCalendarMonth is formatted unchanged, so the date string relies on it
                    // being 1-based, as the January check in the other test also shows.
                    String date = String.format(Locale.US, "%04d-%02d-%02d", calendar.getCalendarYear(),
                            calendar.getCalendarMonth(), Integer.parseInt(day.getText().toString()));
                    cell.performClick();
                    return date;
                }
            }
        }
        // Null when the shown page has no such day; the caller then moves to the next month and
        // tries again.
        return null;
    }

    private static View cell(CalendarView calendar, int y, int x) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) calendar.getCurrentView()).getChildAt(1);
        return ((ViewGroup) grid.getChildAt(y)).getChildAt(x);
    }

    @Test
    public void calendarOffersNoDayBeforeTodayOrPastTheLimit() {
        TicketMainActivity main = TicketTestSupport.startMain();
        CalendarView calendar = main.findViewById(R.id.ticket_booking_calendar);
        int year = calendar.getCalendarYear();
        calendar.nextMonth();
        // The bottom-right cell of next month's page is disabled, past the booking limit.
        assertFalse(cell(calendar, 5, 6).isEnabled());

        calendar.setYearMonth(2020, 1);
        // That month lies before today, so its first-row cells are disabled.
        assertFalse(cell(calendar, 0, 0).isEnabled());
        assertFalse(cell(calendar, 0, 3).isEnabled());

        calendar.setYearMonth(year, 1);
        // previousMonth from January of the current year stays on January instead of going back a
        // year.
        calendar.previousMonth();
        assertEquals(year + "-1", calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
    }

    @Test
    public void searchOpensForTheChosenCitiesAndDay() {
        TicketMainActivity main = TicketTestSupport.startMain();
        main.findViewById(R.id.ticket_booking_search).performClick();
        // With no cities chosen, the search button starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        pick(main, R.id.ticket_booking_from_row, "长沙");
        pick(main, R.id.ticket_booking_to_row, "岳阳");
        main.findViewById(R.id.ticket_booking_date_row).performClick();
        CalendarView calendar = main.findViewById(R.id.ticket_booking_calendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        String date = pickFirstBookableDay(calendar);
        if (date == null) {
            calendar.nextMonth();
            date = pickFirstBookableDay(calendar);
        }
        assertEquals(date, ((TextView) main.findViewById(R.id.ticket_booking_date)).getText().toString());
        assertEquals(View.GONE, calendar.getVisibility());
        // Clears the earlier started activities, so the next one found is the search screen.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ticket_booking_search).performClick();

        TicketSearchActivity search = TicketTestSupport.startNext(main, TicketSearchActivity.class);
        ToolBar toolBar = search.findViewById(R.id.ticket_search_toolbar);
        // The search toolbar joins the from and to cities with a hyphen.
        assertEquals("长沙-岳阳", toolBar.getToolBarTitle().getText().toString());
        assertEquals(date, ((TextView) search.findViewById(R.id.ticket_search_today)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ticket_search_day_bar).getVisibility());
    }
}

/*
 * Bottom-sheet dialog with day, hour and minute wheels for picking a taxi booking time. The
 * earliest time offered is one hour from now, rounded up to the next ten minutes, and a later day
 * offers times only up to that same clock time. Each show resets the day wheel and fills all three
 * wheels from the current clock. Changing the day rebuilds the hour and minute ranges for that
 * day, and changing the hour rebuilds only the minutes. Confirm passes the three chosen labels,
 * plus a date-time string counted from the show time, to the listener.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.timepick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.furong.R;

import java.util.Calendar;

/**
 * Each wheel shows label strings and its value is an index into them; the labels carry the hour or
 * minute in their first two characters, which is how formatBookingTime and onHourSelected read the
 * numbers back.
 */
public class BookingTimePickerDialog extends Dialog implements
				View.OnClickListener, NumberPicker.OnValueChangeListener {
	private NumberPicker dayPicker;
	private NumberPicker minutePicker;
	private NumberPicker hourPicker;
	private OnTimeSelectedListener listener;
	private int dayOffset;
	// The day labels were built on this date, so they are counted from it even after midnight.
	private Calendar shownAt;

	public BookingTimePickerDialog(Context context, OnTimeSelectedListener listener) {

		super(context, R.style.CommonDialog_Bottom);
		this.listener = listener;
		setContentView(R.layout.taxi_timer_picker);
		findViewById(R.id.whell_confirm).setOnClickListener(this);
		findViewById(R.id.whell_cansle).setOnClickListener(this);
		dayPicker = findViewById(R.id.dayPicker);
		hourPicker = findViewById(R.id.hourPicker);
		minutePicker = findViewById(R.id.minutePicker);
		getWindow().setGravity(Gravity.BOTTOM);
		// The sheet spans the screen bottom.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The minute wheel gets no listener, so only day and hour changes narrow the other wheels.
		dayPicker.setOnValueChangedListener(this);
		hourPicker.setOnValueChangedListener(this);
	}

	@Override
	public void show() {
		// Ranges are rebuilt on every show so the earliest time follows the current clock, not the
		// time the dialog was built, and the day wheel starts again on the first day.
		dayPicker.setValue(0);
		shownAt = Calendar.getInstance();
		populateTodayRanges();
		super.show();
	}

	/**
	 * Fills all three wheels for the first day: hours from the earliest bookable hour to 23, and
	 * minutes from its ten-minute step to 50. Example: at 14:43 the earliest time is 15:50, so
	 * hours run 15 to 23 and the minute wheel offers only 50; at 22:57 it is 00:00 the next day,
	 * so hours run 0 to 23 and minutes 0 to 50.
	 */
	private void populateTodayRanges() {
		Calendar now = Calendar.getInstance();

		int curWeek = now.get(Calendar.DAY_OF_WEEK);
		// Earliest bookable time: one hour from now, rounded up to the next ten minutes
		now.add(Calendar.HOUR_OF_DAY, 1);
		int thisMinite = now.get(Calendar.MINUTE);
        int thisMiniteChose = 0;
		// Rounds the minute up to a ten-minute index from 0 to 6: 40 gives 4, 43 gives 5 and 51
		// gives 6.
		if (thisMinite % 10 == 0)
            thisMiniteChose = thisMinite / 10;
		else
            thisMiniteChose = thisMinite / 10 + 1;
		// Index 6 means the next full hour, so the hour moves on, and that step can carry the date
		// past midnight.
		if (thisMiniteChose == 6) {
			now.add(Calendar.HOUR_OF_DAY, 1);
            thisMiniteChose = 0;
		}

		int thisHourChose = now.get(Calendar.HOUR_OF_DAY);

		// Compared with curWeek to tell whether the earliest time has crossed midnight.
		int afterWeek = now.get(Calendar.DAY_OF_WEEK);

		String[] hours = new String[24 - thisHourChose];

		int index = 0;

        int h;
        for(h = thisHourChose; h < 24; ++index) {
            hours[index] = String.format("%02d \u70b9", h);
            ++h;
        }

		String[] minutes = new String[6 - thisMiniteChose];

        int m = thisMiniteChose;
        for(index = 0; m < 6; ++index) {
            minutes[index] = String.format("%02d \u5206", m * 10);
            ++m;
        }

		String[] days;
		// When the earliest time falls on the next day, the wheel shows tomorrow and the day
		// after; otherwise it shows today and tomorrow.
		if (curWeek != afterWeek) {
			if (h > 0)
				days = (new String[] { "明天", "后天" });
			else
				days = (new String[] { "明天" });
		} else {
			if (h > 0)
				days = (new String[] { "今天", "明天" });
			else
				days = (new String[] { "今天" });
		}
		// The day range is rebuilt as well, because this method also runs from onDaySelected and
		// from populateTomorrowRanges.
		dayPicker.setRange(0, days.length - 1);
		dayPicker.setDisplayedValues(days);
		// With wrapping off, a wheel cannot scroll from its last entry round to its first.
		dayPicker.setWrapSelectorWheel(false);

		hourPicker.setRange(0, hours.length - 1);
		hourPicker.setDisplayedValues(hours);
		hourPicker.setWrapSelectorWheel(false);

		minutePicker.setRange(0, minutes.length - 1);
		minutePicker.setDisplayedValues(minutes);
		minutePicker.setWrapSelectorWheel(false);
	}

	/**
	 * Routes wheel changes by view id; changes on the minute wheel never reach this method,
	 * because it has no listener.
	 */
	@Override
	public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.dayPicker:
			onDaySelected(newVal);
			break;
		case R.id.hourPicker:
			onHourSelected(newVal);
			break;
		}
	}

	/**
	 * Ranges for the tomorrow label. While the earliest time is still today, tomorrow offers hours
	 * 0 up to the earliest hour: at 14:43 (earliest 15:50) that is 0 to 15. When the earliest time
	 * has already crossed midnight, tomorrow is the first day, so it gets the first-day ranges
	 * instead.
	 */
	private void populateTomorrowRanges() {
		Calendar now = Calendar.getInstance();
		int curWeek = now.get(Calendar.DAY_OF_WEEK);
		now.add(Calendar.HOUR_OF_DAY, 1);
		int thisMinite = now.get(Calendar.MINUTE);
        int thisMiniteChose = 0;
		if (thisMinite % 10 == 0)
            thisMiniteChose = thisMinite / 10;
		else
            thisMiniteChose = thisMinite / 10 + 1;
		if (thisMiniteChose == 6) {
			now.add(Calendar.HOUR_OF_DAY, 1);
            thisMiniteChose = 0;
		}
		int afterWeek = now.get(Calendar.DAY_OF_WEEK);
		int thisHourChose = now.get(Calendar.HOUR_OF_DAY);
		if (curWeek == afterWeek) {
			String[] hours = new String[thisHourChose + 1];
            for(int i = 0; i < thisHourChose + 1; ++i) {
                hours[i] = String.format("%02d \u70b9", i);
            }
            String[] minutes;
            // The minutes follow the first hour in the list. Only when that hour is the earliest
            // hour (0) are they cut at the earliest step; otherwise all six show, and
            // onHourSelected narrows them if the earliest hour is picked.
            if(thisHourChose == 0) {
                minutes = new String[thisMiniteChose + 1];
                for (int i = 0; i < thisMiniteChose + 1; ++i) {
                    minutes[i] = String.format("%02d \u5206", i * 10);
                }
            } else {
                minutes = new String[6];
                for (int i = 0; i < 6; ++i) {
                    minutes[i] = String.format("%02d \u5206", i * 10);
                }
            }
            hourPicker.setRange(0, hours.length - 1);
            hourPicker.setDisplayedValues(hours);
            hourPicker.setWrapSelectorWheel(false);
            minutePicker.setRange(0, minutes.length - 1);
            minutePicker.setDisplayedValues(minutes);
            minutePicker.setWrapSelectorWheel(false);
        } else
            populateTodayRanges();
    }

	/**
	 * Ranges for the third label, which appears only when the earliest time is past midnight.
	 * Hours run 0 to the earliest hour, with the same minute rule as tomorrow but no midnight
	 * check.
	 */
	private void populateLaterRanges() {
		Calendar now = Calendar.getInstance();
		int curWeek = now.get(Calendar.DAY_OF_WEEK);
		now.add(Calendar.HOUR_OF_DAY, 1);
		int thisMinite = now.get(Calendar.MINUTE);
        int thisMiniteChose = 0;
		if (thisMinite % 10 == 0)
            thisMiniteChose = thisMinite / 10;
		else
            thisMiniteChose = thisMinite / 10 + 1;
		if (thisMiniteChose == 6) {
			now.add(Calendar.HOUR_OF_DAY, 1);
            thisMiniteChose = 0;
		}

		int afterWeek = now.get(Calendar.DAY_OF_WEEK);
		int thisHourChose = now.get(Calendar.HOUR_OF_DAY);
		String[] hours = new String[thisHourChose + 1];
		for (int i = 0; i < thisHourChose + 1; i++)
			hours[i] = String.format("%02d 点", i);
        String[] minutes;
        if(thisHourChose == 0) {
            minutes = new String[thisMiniteChose + 1];
            for (int i = 0; i < thisMiniteChose + 1; ++i) {
                minutes[i] = String.format("%02d 分", i * 10);
            }
        } else {
            minutes = new String[6];
            for (int i = 0; i < 6; ++i) {
                minutes[i] = String.format("%02d 分", i * 10);
            }
        }

		hourPicker.setRange(0, hours.length - 1);
		hourPicker.setDisplayedValues(hours);
		hourPicker.setWrapSelectorWheel(false);

		minutePicker.setRange(0, minutes.length - 1);
		minutePicker.setDisplayedValues(minutes);
		minutePicker.setWrapSelectorWheel(false);
	}

	/**
	 * Chooses the ranges by label text rather than by index, because index 0 is either today or
	 * tomorrow, depending on whether the earliest time has crossed midnight.
	 */
	private void onDaySelected(int selected) {
		String day = dayPicker.getDisplayedValues()[selected];
		if (day.equals("今天")) {
			dayOffset = 0;
			populateTodayRanges();
		} else if (day.equals("明天")) {
			dayOffset = 1;
			populateTomorrowRanges();
		} else {
			dayOffset = 2;
			populateLaterRanges();
		}

	}

	/**
	 * Works out the earliest time again from the clock and narrows the minute wheel only when the
	 * picked hour equals the earliest hour. On the first day the minutes start at the earliest
	 * step; on a later day they end at it; any other hour gets all six. Example: with an earliest
	 * time of 15:50, hour 15 on the first day offers only 50, and hour 15 tomorrow offers 00 to
	 * 50.
	 */
	private void onHourSelected(int selected) {
		Calendar now = Calendar.getInstance();

		now.get(Calendar.DAY_OF_WEEK);
		now.add(Calendar.HOUR_OF_DAY, 1);
		int thisMinite = now.get(Calendar.MINUTE);
        int thisMiniteChose = 0;
		if (thisMinite % 10 == 0)
            thisMiniteChose = thisMinite / 10;
		else {
            thisMiniteChose = thisMinite / 10 + 1;
		}
		if (thisMiniteChose == 6) {
			now.add(Calendar.HOUR_OF_DAY, 1);
            thisMiniteChose = 0;
		}

		now.get(Calendar.DAY_OF_WEEK);
		int thisHourChose = now.get(Calendar.HOUR_OF_DAY);

		String hour = hourPicker.getDisplayedValues()[selected];
		// The hour is parsed from the first two characters of the picked label.
		if (Integer.parseInt(hour.substring(0, 2)) != thisHourChose) {
			String[] minutes = new String[6];
			for (int i = 0; i < 6; ++i)
				minutes[i] = String.format("%02d 分", i * 10);
			minutePicker.setRange(0, minutes.length - 1);
			minutePicker.setDisplayedValues(minutes);
			minutePicker.setWrapSelectorWheel(false);
		} else if (dayPicker.getValue() == 0) {
			String[] minutes = new String[6 - thisMiniteChose];
			for (int i = 0; i < 6 - thisMiniteChose; i++)
				minutes[i] = String.format("%02d 分", (thisMiniteChose + i) * 10);
			minutePicker.setRange(0, minutes.length - 1);
			minutePicker.setDisplayedValues(minutes);
			minutePicker.setWrapSelectorWheel(false);
		} else {

			String[] minutes = new String[thisMiniteChose + 1];
			for (int i = 0; i < thisMiniteChose + 1; i++)
				minutes[i] = String.format("%02d 分", i * 10);
			minutePicker.setRange(0, minutes.length - 1);
			minutePicker.setDisplayedValues(minutes);
			minutePicker.setWrapSelectorWheel(false);

		}
	}

	/**
	 * Both buttons dismiss the dialog; only confirm, with a listener set, reports a time. The
	 * labels are read from the wheels' current values after the dismiss.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.whell_confirm && listener != null) {
			String dayStr = dayPicker.getDisplayedValues()[dayPicker.getValue()];
			String hourStr = hourPicker.getDisplayedValues()[hourPicker.getValue()];
			String minuteStr = minutePicker.getDisplayedValues()[minutePicker.getValue()];
			BookingTime time = new BookingTime(dayStr, hourStr, minuteStr);
			listener.onTimeSelected(time, formatBookingTime(time));
		}
	}

	/**
	 * Builds "YYYY-MM-DD HH:mm" from shownAt plus the day label's offset (0 for the first-day
	 * today label, 1 for 明天, 2 for 后天), followed by the first two characters of the hour and
	 * minute labels. Calendar.MONTH is zero-based, hence the +1. Working on a clone leaves shownAt
	 * unchanged for a later confirm.
	 */
	private String formatBookingTime(BookingTime time) {
		Calendar now = (Calendar) shownAt.clone();
		int year;
		int month;
		int day;
		if (time.getDay().equals("明天"))
			now.add(Calendar.DATE, 1);
		else if (time.getDay().equals("后天"))
			now.add(Calendar.DATE, 2);

		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		day = now.get(Calendar.DATE);
		return new StringBuffer().append(year).append("-").append(String.format("%02d", month))
				.append("-").append(String.format("%02d", day)).append(" ")
				.append(time.getHour().subSequence(0, 2)).append(":").append(time.getMinute().subSequence(0, 2)).toString();

	}

	/**
	 * Receives both the raw labels and the formatted date-time string.
	 */
	public interface OnTimeSelectedListener {

		void onTimeSelected(BookingTime time, String bookingTime);

	}

	/**
	 * Holds the three wheel labels as they were shown, not as numbers; the no-argument constructor
	 * leaves all three null.
	 */
	public static class BookingTime {
		private String day;
		private String hour;
		private String minute;

		public BookingTime(String day, String hour, String minute) {
			super();
			this.day = day;
			this.hour = hour;
			this.minute = minute;
		}

		public BookingTime() {

		}

		public String getDay() {
			return day;
		}

		public String getHour() {
			return hour;
		}

		public String getMinute() {
			return minute;
		}

	}
}

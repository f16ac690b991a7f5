/*
 * Tests the reservation time dialog alone, on a bare activity. showDialog opens it with a listener
 * that stores the chosen string in picked. tapBelowCentre moves a picker one step with a tap. The
 * tests cover the default confirm, a later day, reopening after cancel, and cancel.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.timepick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrolix.furong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookingTimePickerDialogTest {

    /**
     * Stays null until the listener fires; JUnit makes a new instance per test, so each test
     * starts from null.
     */
    private String picked;

    private BookingTimePickerDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookingTimePickerDialog dialog = new BookingTimePickerDialog(activity,
                new BookingTimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(BookingTimePickerDialog.BookingTime time, String bookingTime) {
                        picked = bookingTime;
                    }
                });
        dialog.show();
        // Idling the main looper runs the work queued by show before the pickers are used.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void tapBelowCentre(NumberPicker picker) {
        long t = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f;
        // Two pixels above the bottom edge lies below the centre row, where a tap moves the day
        // picker from 0 to 1.
        float y = picker.getHeight() - 2;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at one point, 50 ms apart, form a tap rather than a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void confirmGivesTheEarliestTimeAnHourAhead() throws Exception {
        // Reading the time before the dialog opens makes the measured gap an upper bound.
        long before = System.currentTimeMillis();
        BookingTimePickerDialog dialog = showDialog();
        dialog.findViewById(R.id.whell_confirm).performClick();

        assertFalse(dialog.isShowing());
        Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(picked);
        long ahead = time.getTime() - before;
        // The parsed string keeps whole minutes only, so the lower bound is 59 minutes, 3,540,000
        // ms, rather than a full hour; the upper bound is 4,260,000 ms.
        assertTrue(picked, ahead >= 59 * 60 * 1000L);
        assertTrue(picked, ahead <= 71 * 60 * 1000L);
    }

    @Test
    public void laterDayCarriesItsWholeDateAndOpensTheHoursFromMidnight() {
        BookingTimePickerDialog dialog = showDialog();
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.dayPicker);
        NumberPicker hour = (NumberPicker) dialog.findViewById(R.id.hourPicker);
        tapBelowCentre(day);
        assertEquals(1, day.getValue());
        String label = day.getDisplayedValues()[1];
        // On a later day the hour list starts at hour 00.
        assertEquals("00 点", hour.getDisplayedValues()[0]);

        dialog.findViewById(R.id.whell_confirm).performClick();

        Calendar expected = Calendar.getInstance();
        // The second day's label decides whether the expected date lies one or two days ahead.
        expected.add(Calendar.DATE, label.equals("明天") ? 1 : 2);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expected.getTime());
        // The first 13 characters are the date, a space and the two hour digits, which must match
        // the chosen hour's label.
        assertEquals(date + " " + hour.getDisplayedValues()[hour.getValue()].substring(0, 2),
                picked.substring(0, 13));
    }

    @Test
    public void reopenedDialogStartsOnTheFirstDayAgain() throws Exception {
        BookingTimePickerDialog dialog = showDialog();
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.dayPicker);
        tapBelowCentre(day);
        assertEquals(1, day.getValue());
        dialog.findViewById(R.id.whell_cansle).performClick();

        long before = System.currentTimeMillis();
        // Reopening must start on the first day again, so the confirm lands within 71 minutes and
        // not on a later day.
        dialog.show();
        dialog.findViewById(R.id.whell_confirm).performClick();
        long ahead = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(picked).getTime() - before;
        assertTrue(picked, ahead <= 71 * 60 * 1000L);
    }

    @Test
    public void cancelReportsNothing() {
        BookingTimePickerDialog dialog = showDialog();
        dialog.findViewById(R.id.whell_cansle).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without calling the listener.
        assertEquals(null, picked);
    }
}

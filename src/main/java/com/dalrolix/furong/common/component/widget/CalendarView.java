/*
 * A month-grid date picker that flips between two identical prebuilt pages, each a weekday header
 * over a 6×7 grid of day cells. refreshDays writes day numbers, colours and enabled states into
 * currentPage, and it records each cell's yyyy-MM-dd string in dayStrings, which click callbacks
 * read. nextMonth and previousMonth swap currentPage, step year, month and firstDay, refill the
 * new page, then animate to it and report the 1-based month. Horizontal flings seen by the gesture
 * detector call these methods. Navigation stops before the current month, and also at any month
 * whose first day is later than 20 days from now. Per-date background resources in dayBackgrounds
 * are reapplied on every refill until they are cleared.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日历控件
 */
public class CalendarView extends ViewFlipper implements OnGestureListener {
	/**
	 * Static, so the colours are looked up through ResourceUtil once, when the class is
	 * initialised.
	 */
	public static final int colorGreen = ResourceUtil.getColor(R.color.green_text);
	public static final int colorGrayDark = ResourceUtil.getColor(R.color.gray_drak_m);
	public static final int colorGrayLight = ResourceUtil.getColor(R.color.gray_m_l);

	/** 参与滑动的手势识别器 */
	private GestureDetector gestureDetector;
	/** 左翻页面动画 */
	private Animation pushLeftIn, pushLeftOut;
	/** 右翻页面动画 */
	private Animation pushRightIn, pushRightOut;
	/** UI边缘细小距离 */
	private float marginUnit;
	/**  点击事件 */
	private OnCalendarClickListener clickListener;
	/** 日历变化监听 */
	private OnCalendarDateChangedListener dateChangedListener;

	/** 当前日历显示的年份 */
	private int year;
	/** 所显示的月份，从0开始 */
	private int month;
	/** 月份的第一天 */
	private Date firstDay;
	/** 日历的行数与列数 */
	private int rowCount = 6, columnCount = 7;
	/** 日历每一个格子的日期文本 */
	private String[][] dayStrings = new String[rowCount][columnCount];
	/** 星期数组 */
	private String[] weekNames = ResourceUtil.getStringArray(R.array.weeks);
	/** 当前日期 */
	private Date today = new Date();
	/** 天的背景色 */
	private Map<String, Integer> dayBackgrounds = new HashMap<String, Integer>();

	/** 当前前端页面 */
	private LinearLayout currentPage, pageOne, pageTwo;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.WHITE);
		// This view is its own gesture listener; of the callbacks, only onFling does anything.
		this.gestureDetector = new GestureDetector(this);

		pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
		// Overrides the durations from the loaded animation resources so all four flips take 400
		// ms.
		pushLeftIn.setDuration(400);
		pushLeftOut.setDuration(400);
		pushRightIn.setDuration(400);
		pushRightOut.setDuration(400);

		pageOne = new LinearLayout(getContext());
		pageOne.setOrientation(LinearLayout.VERTICAL);
		pageOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pageTwo = new LinearLayout(getContext());
		pageTwo.setOrientation(LinearLayout.VERTICAL);
		pageTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// refreshDays always writes into currentPage, while the other page keeps the old month on
		// screen during the flip.
		currentPage = pageOne;

		addView(pageOne);
		addView(pageTwo);
		// getDayCell relies on this structure: child 1 of a page is the body, its children are
		// rows, and their children are cells.
		buildPage(pageOne);
		buildPage(pageTwo);

		// Date.getYear counts years from 1900 and getMonth starts at 0. The year field holds the
		// full year, while firstDay and the helpers below use Date's offset form.
		year = today.getYear() + 1900;
		month = today.getMonth();
		firstDay = new Date(year - 1900, month, 1);
		refreshDays();
	}

	/** 创建日历页 */
	private void buildPage(LinearLayout page) {
		LinearLayout weekBar = new LinearLayout(getContext());
		weekBar.setBackgroundColor(Color.WHITE);
		weekBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams weekBarParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
		marginUnit = getResources().getDimension(R.dimen.dp_10);
		weekBarParams.setMargins(0, (int) (marginUnit * 1.2), 0, (int) (marginUnit * 1.2));
		weekBar.setLayoutParams(weekBarParams);
		page.addView(weekBar);

		for (int index = 0; index < columnCount; index++) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			// weekNames needs at least seven entries. Column x holds days whose Date.getDay() is
			// x, so the header order follows weekNames.
			textView.setText(weekNames[index]);
			textView.setTextColor(colorGreen);

			// 所有星期项目平分宽度
			textView.setLayoutParams(
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			weekBar.addView(textView);
		}

		// 日历体
		LinearLayout calendar = new LinearLayout(getContext());
		calendar.setOrientation(LinearLayout.VERTICAL);

		// 日历体占总共高度的7倍
		calendar.setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 0, 7
		));
		page.addView(calendar);

		// 向日历体添加日历行
		for (int y = 0; y < rowCount; y++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
			);
			calendar.addView(row);

			// 单行添加日历项目
			for (int x = 0; x < columnCount; x++) {
				RelativeLayout dayView = new RelativeLayout(getContext());
				dayView.setLayoutParams(
						new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.MATCH_PARENT, 1
				));
				dayView.setBackgroundResource(R.drawable.calendar_day_bg);
				row.addView(dayView);

				dayView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finds the row and column by searching the parents' child lists. Disabled
						// cells get no clicks, so only cells that refreshDays enabled reach the
						// listener. dayStrings holds the latest refill, which is the page on
						// screen.
						ViewGroup row = (ViewGroup) v.getParent();
						int xIndex = 0;
						for (int index = 0; index < row.getChildCount(); index++) {
							if (v.equals(row.getChildAt(index))) {
								xIndex = index;
								break;
							}
						}
						ViewGroup calendar = (ViewGroup) row.getParent();
						int yIndex = 0;
						for (int index = 0; index < calendar.getChildCount(); index++) {
							if (row.equals(calendar.getChildAt(index))) {
								yIndex = index;
								break;
							}
						}

						if (clickListener != null)
							clickListener.onDayClick(yIndex, xIndex, dayStrings[yIndex][xIndex]);
					}
				});
			}
		}
	}

	/** 获得星期名称 */
	public String getWeekName(int position) {
		// No bounds check; valid positions are 0 to 6.
		return weekNames[position];
	}

	/** 日历体数据填充 */
	private void refreshDays() {
		// dweek is the weekday of the 1st (0 to 6), which is also how many leading cells show days
		// from the previous month.
		int dweek = firstDay.getDay();
		int day = 1;
		int nextMonthDay = 1;
		int monthDays = daysInMonth(firstDay.getYear(), firstDay.getMonth());
		for (int x = 0; x < rowCount; x++) {
			for (int y = 0; y < columnCount; y++) {
				// All leading cells are handled at cell (0,0). Afterwards y jumps to dweek-1, so
				// the loop's y++ goes on at column dweek.
				if (x == 0 && y == 0 && dweek != 0) {
					int year = 0;
					int month = 0;
					// January's previous month is December of the year before.
					if (firstDay.getMonth() == 0) {
						year = firstDay.getYear() - 1;
						month = 11;
					} else {
						year = firstDay.getYear();
						month = firstDay.getMonth() - 1;
					}
					// Example: a month starting on weekday 3 after a 30-day month gives forStart
					// 28, so the first three cells show 28, 29 and 30.
					int forStart = daysInMonth(year, month) - dweek + 1;
					for (int i = 0; i < dweek; i++) {
						int dayNum = forStart + i;
						RelativeLayout dayView = getDayCell(0, i);
						dayView.setGravity(Gravity.CENTER);
						TextView textView;
						// Each cell's TextView is created on the first fill and reused on later
						// ones.
						if (dayView.getChildCount() > 0) {
							textView = (TextView) dayView.getChildAt(0);
						} else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							textView = new TextView(getContext());
							textView.setLayoutParams(params);
							textView.setGravity(Gravity.CENTER);
							dayView.addView(textView);
						}
						textView.setText(Integer.toString(dayNum));
						textView.setTextColor(colorGrayLight);
						dayStrings[0][i] = format(new Date(year, month, dayNum));
						dayView.setEnabled(isBookable(dayStrings[0][i]));

						// If a custom background is stored for this date, the text view's
						// background is left as it is.
						if (dayBackgrounds.get(dayStrings[0][i]) == null) {
							textView.setBackgroundColor(Color.TRANSPARENT);
						}
					}
					// 跳过已填充的上月日期格子
					y = dweek - 1;
				} else {
					RelativeLayout dayView = getDayCell(x, y);
					dayView.setGravity(Gravity.CENTER);
					TextView textView;
					if (dayView.getChildCount() > 0)
						textView = (TextView) dayView.getChildAt(0);
					else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						textView = new TextView(getContext());
						textView.setLayoutParams(params);
						textView.setGravity(Gravity.CENTER);
						dayView.addView(textView);
					}

					// day counts the shown month. nextMonthDay counts the next month's days, which fill
					// the trailing cells.
					if (day <= monthDays) {
						dayStrings[x][y] = format(
								new Date(firstDay.getYear(), firstDay.getMonth(), day)
						);
						textView.setText(Integer.toString(day));

						// currentCale is now plus 20 days; only its day, month and year are
						// compared below.
						Calendar currentCale = Calendar.getInstance();
						currentCale.add(Calendar.DAY_OF_YEAR, 20);
						// Checked in order: today, then past days, then days beyond the limit.
						if (today.getDate() == day && today.getMonth() == firstDay.getMonth()
								&& today.getYear() == firstDay.getYear()) {
							textView.setText("今天");
							textView.setTextColor(colorGreen);
							textView.setBackgroundColor(Color.TRANSPARENT);
							dayView.setEnabled(true);
						} else if (dayStrings[x][y].compareTo(format(today)) < 0) { // 过去
							textView.setTextColor(colorGrayLight);
							textView.setBackgroundColor(Color.TRANSPARENT);
							dayView.setEnabled(false);
						} else if (day > currentCale.get(Calendar.DAY_OF_MONTH)
								&& firstDay.getMonth() == currentCale.get(Calendar.MONTH)
								&& firstDay.getYear() + 1900 == currentCale.get(Calendar.YEAR)) {// 20天以后不可点
							// Reached only when the limit date falls in the shown month and this
							// day is after it. Days of later months are not disabled here.
							textView.setTextColor(colorGrayLight);
							textView.setBackgroundColor(Color.TRANSPARENT);
							dayView.setEnabled(false);
						} else {
							textView.setTextColor(colorGrayDark);
							textView.setBackgroundColor(Color.TRANSPARENT);
							dayView.setEnabled(true);
						}

						// A stored background replaces the colours chosen above and sets white
						// text, even on past or disabled days.
						if (dayBackgrounds.get(dayStrings[x][y]) != null) {
							textView.setTextColor(Color.WHITE);
							textView.setBackgroundResource(dayBackgrounds.get(dayStrings[x][y]));
						}
						// day advances only for cells in the shown month; trailing cells count
						// with nextMonthDay.
						day++;
					} else {
						// December's following month is January of the next year.
						if (firstDay.getMonth() == 11) {
							dayStrings[x][y] = format(
									new Date(firstDay.getYear() + 1, 0, nextMonthDay)
							);
						} else {
							dayStrings[x][y] = format(
									new Date(firstDay.getYear(), firstDay.getMonth() + 1, nextMonthDay)
							);
						}
						textView.setText(Integer.toString(nextMonthDay));
						textView.setTextColor(colorGrayLight);
						// Leading and trailing cells are enabled only between today and 20 days
						// ahead.
						dayView.setEnabled(isBookable(dayStrings[x][y]));

						if (dayBackgrounds.get(dayStrings[x][y]) == null) {
							textView.setBackgroundColor(Color.TRANSPARENT);
						}
						nextMonthDay++;
					}
				}
			}
		}
	}

	/** 设置某年某月的显示 */
	public void setYearMonth(int year, int month) {
		// Takes a 1-based month, so 3 is stored as 2. It refills currentPage in place, with no
		// flip animation and no dateChangedListener call.
		this.year = year;
		this.month = month - 1;
		firstDay = new Date(this.year - 1900, this.month, 1);
		refreshDays();

	}

	/**
	 * 下个月
	 */
	public synchronized void nextMonth() {
		// The target month is worked out in locals first, so nothing changes when the move is
		// refused. The move is refused if the target's 1st at local midnight is later than now
		// plus 20 days.
		final Calendar limitCale = Calendar.getInstance();
		limitCale.add(Calendar.DAY_OF_YEAR, 20);
		int year = this.year;
		int month = this.month;
		if (this.month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		year -= 1900;
		if ((new Date(year, month, 1)).getTime() > limitCale.getTime().getTime()) {
			return;
		}
		// Toggling the page before refreshDays makes the refill land on the page that showNext
		// brings in; with two children, showNext and showPrevious each switch to the other page.
		if (this.currentPage == this.pageOne) {
			this.currentPage = this.pageTwo;
		} else {
			this.currentPage = this.pageOne;
		}
		setInAnimation(this.pushLeftIn);
		setOutAnimation(this.pushLeftOut);
		if (this.month == 11) {
			this.year++;
			this.month = 0;
		} else {
			this.month++;
		}

		this.firstDay = new Date(this.year - 1900, this.month, 1);
		refreshDays();
		showNext();
		// The listener gets the full year and a 1-based month.
		if (dateChangedListener != null)
			dateChangedListener.onDateChanged(this.year, this.month + 1);
	}

	/**
	 * 上个月
	 */
	public synchronized void previousMonth() {
		// Same locals-first check as nextMonth, compared against the month of today.
		int year = this.year;
		int month = this.month;
		if (this.month == 0) {
			year--;
			month = 11;
		} else {
			month--;
		}
		// Blocks months earlier than the current one.
		if (year < this.today.getYear() + 1900
				|| (year == (this.today.getYear() + 1900)) && (month < this.today.getMonth())) {
			return;
		}

		// Toggles the page before the refill, as in nextMonth.
		if (this.currentPage == this.pageOne) {
			this.currentPage = this.pageTwo;
		} else {
			this.currentPage = this.pageOne;
		}
		setInAnimation(this.pushRightIn);
		setOutAnimation(this.pushRightOut);

		if (this.month == 0) {
			this.year--;
			this.month = 11;
		} else {
			this.month--;
		}
		this.firstDay = new Date(this.year - 1900, this.month, 1);
		refreshDays();
		showPrevious();
		if (dateChangedListener != null)
			dateChangedListener.onDateChanged(this.year, this.month + 1);
	}

	/**
	 * 当前显示日历的年份
	 */
	public int getCalendarYear() {
		// Read from firstDay, so the year is the full year and the month is 1-based whichever way
		// the month was set.
		return this.firstDay.getYear() + 1900;
	}

	/**
	 * 当前显示日历月份
	 */
	public int getCalendarMonth() {
		return this.firstDay.getMonth() + 1;
	}

	/** 设置某一天的背景颜色 */
	public void setCalendarDayBgColor(Date date, int resId) {
		setCalendarDayBgColor(format(date), resId);
	}

	/** 设置某一天的背景颜色 */
	public void setCalendarDayBgColor(String date, int resId) {
		// Keys are yyyy-MM-dd strings, so a String argument must match format's output to take
		// effect. Each call runs a full refill.
		this.dayBackgrounds.put(date, resId);
		refreshDays();
	}

	/** 清除所有的自定义背景（保留点击事件效果）*/
	public void clearDayBackgrounds() {
		dayBackgrounds.clear();
		refreshDays();
	}

	/** 某年某月共有几天 */
	private int daysInMonth(int year, int month) {
		// year is in Date's 1900-offset form and month starts at 0. clear() resets every field
		// before year and month are set, so getActualMaximum gives the real length, for example 29
		// for February in a leap year.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year + 1900);
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 上月、下月的日期格子：今天到20天以后之间可点 */
	private boolean isBookable(String date) {
		Calendar limitCale = Calendar.getInstance();
		limitCale.add(Calendar.DAY_OF_YEAR, 20);
		// Both bounds are inclusive and compare the padded strings; the upper bound is the date 20
		// days from now.
		return date.compareTo(format(today)) >= 0 && date.compareTo(format(limitCale.getTime())) <= 0;
	}

	/** 某行某列的日历项目 */
	private RelativeLayout getDayCell(int y, int x) {
		// Arguments are (row, column). Child 0 of the page is the weekday bar, so child 1 is the
		// grid.
		LinearLayout calendar = (LinearLayout) currentPage.getChildAt(1);
		LinearLayout row = (LinearLayout) calendar.getChildAt(y);
		return (RelativeLayout) row.getChildAt(x);
	}

	/** 格式：yyyy-MM-dd */
	private String format(Date date) {
		return padNumber(date.getYear() + 1900, 4) + "-"
				+ padNumber(date.getMonth() + 1, 2) + "-"
				+ padNumber(date.getDate(), 2);
	}

	/**
	 * Width 2 adds a leading zero below 10, so 5 becomes "05" and 12 stays "12". Width 4
	 * zero-fills small years; other widths return the plain number.
	 */
	private static String padNumber(int n, int padding) {
		if (padding == 2) {
			return n < 10 ? "0" + n : "" + n;
		}
		if (padding == 4) {
			if (n < 10) {
				return "000" + n;
			} else if ((n < 100) && (n > 10)) {
				return "00" + n;
			} else if ((n < 1000) && (n > 100)) {
				return "0" + n;
			}
		}
		return "" + n;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children, so a swipe that starts on a day cell
		// is still recognised. The gesture callbacks here all return false, which lets the events
		// pass on to the cells.
		boolean gestureResult = false;
		if (gestureDetector != null) {
			gestureResult = gestureDetector.onTouchEvent(ev);
		}

		// Skip child views when the gesture detector consumed the event
		if (gestureResult) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only horizontal distance counts, with a 20 px threshold; velocity is ignored. Example: a
		// start x of 300 and an end x of 250 is a 50 px left swipe and calls nextMonth.
		if (e1.getX() - e2.getX() > 20) {
			nextMonth();
		} else if (e1.getX() - e2.getX() < -20) {
			previousMonth();
		}
		return false;
	}

	public interface OnCalendarClickListener {
		/**
		 * row and column are 0-based grid positions.
		 */
		void onDayClick(int row, int column, String date);// The date format: yyyy-MM-dd
	}

	public interface OnCalendarDateChangedListener {
		void onDateChanged(int year, int month);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.dateChangedListener = listener;
	}
}

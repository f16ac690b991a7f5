/*
 * Wheel view that picks an integer index between minValue and maxValue and shows its label from
 * displayedValues, or the number itself. Touch handling turns vertical drags into whole steps of
 * one row height, and taps above or below the centre row into a single step. Every touch change
 * goes through step(), which clamps or wraps and then notifies the listener. setValue and setRange
 * only clamp and redraw, without notifying. onDraw paints five rows around value, with the centre
 * row framed by two lines.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.timepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滚轮选择器：按下标在一组文字间选择，上下拖动或点击上下两侧切换
 */
public class NumberPicker extends View {

	/**
	 * Called only for changes made by touch, with the old and new index.
	 */
	public interface OnValueChangeListener {
		void onValueChanged(NumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * The number of rows drawn at once; it also divides the view height into row height, leaving
	 * two rows above and two below the centre.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private int minValue;
	private int maxValue;
	/**
	 * Kept within minValue..maxValue by setRange, setValue and step.
	 */
	private int value;
	/**
	 * The label for index i sits at displayedValues[i - minValue]; null means the index itself is
	 * drawn.
	 */
	private String[] displayedValues;
	/**
	 * When true, stepping past either end wraps around, and onDraw fills the rows beyond the ends
	 * with labels from the other end.
	 */
	private boolean wrapSelectorWheel;
	private OnValueChangeListener listener;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	private float downY;
	/**
	 * The y at which the last whole step was taken during a drag; leftover movement of less than
	 * one row carries over to the next move.
	 */
	private float lastStepY;
	/**
	 * Set once the finger has moved past touchSlop; decides whether ACTION_UP counts as a tap.
	 */
	private boolean dragging;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		textPaint.setTextSize(size);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.GRAY);
		// The centre row's text is 20% larger than the others.
		selectedPaint.setTextSize(size * 1.2f);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		linePaint.setColor(Color.rgb(0xD4, 0xA0, 0x17));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置下标范围，当前值超出时收回到范围内
	 */
	public void setRange(int min, int max) {
		minValue = min;
		// A max below min is raised to min, giving a one-item range, e.g. setRange(5, 2) yields
		// 5..5.
		maxValue = Math.max(min, max);
		// Clamps the current value, e.g. value 12 with range 0..9 becomes 9.
		value = Math.min(Math.max(value, minValue), maxValue);
		invalidate();
	}

	public void setDisplayedValues(String[] displayedValues) {
		// The array reference is kept as is, so later changes to its elements show on the next
		// draw.
		this.displayedValues = displayedValues;
		invalidate();
	}

	public String[] getDisplayedValues() {
		return displayedValues;
	}

	public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
		this.wrapSelectorWheel = wrapSelectorWheel;
	}

	public void setValue(int value) {
		// Clamped without calling the listener. Call setRange first, since with the initial 0..0
		// range every value becomes 0.
		this.value = Math.min(Math.max(value, minValue), maxValue);
		invalidate();
	}

	public int getValue() {
		return value;
	}

	private String labelAt(int index) {
		if (displayedValues != null) {
			int i = index - minValue;
			// Indexes outside the array draw as an empty string.
			return i >= 0 && i < displayedValues.length ? displayedValues[i] : "";
		}
		return String.valueOf(index);
	}

	private int itemHeight() {
		int h = getHeight() / VISIBLE_ITEMS;
		// Before layout the height is 0, and the fallback of twice the centre text size keeps the
		// division in onTouchEvent from dividing by zero.
		return h > 0 ? h : (int) (selectedPaint.getTextSize() * 2);
	}

	private void step(int delta) {
		int count = maxValue - minValue + 1;
		int next = value + delta;
		if (wrapSelectorWheel) {
			// The double modulo keeps the result non-negative for backward steps, e.g. range 0..9,
			// value 1, delta -3: next is -2, and (-2 % 10 + 10) % 10 = 8.
			next = minValue + ((next - minValue) % count + count) % count;
		} else {
			// Without wrapping, steps stop at the end, e.g. value 8, delta 5, max 9 gives 9.
			next = Math.min(Math.max(next, minValue), maxValue);
		}
		// No redraw and no listener call when clamping leaves the value unchanged.
		if (next != value) {
			int old = value;
			value = next;
			invalidate();
			if (listener != null) {
				listener.onValueChanged(this, old, next);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				lastStepY = downY;
				dragging = false;
				// Returning true claims the gesture so that MOVE and UP are delivered here.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Movement under the system touch slop still counts as a tap.
				if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					// Dragging up gives positive steps, that is larger values, and integer
					// division drops partial rows, e.g. itemHeight 40 and 95 px up gives 2 steps.
					int steps = (int) ((lastStepY - event.getY()) / itemHeight());
					if (steps != 0) {
						// Advances the reference point only by the consumed rows, e.g. 95 px with
						// 2 steps leaves 15 px carried to the next move.
						lastStepY -= steps * itemHeight();
						step(steps);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					float centre = getHeight() / 2f;
					// Taps below the centre row step forward and taps above it step back; taps on
					// the centre row change nothing.
					if (event.getY() > centre + itemHeight() / 2f) {
						step(1);
					} else if (event.getY() < centre - itemHeight() / 2f) {
						step(-1);
					}
					// Called for every tap so that click listeners and accessibility still fire.
					performClick();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		float x = getWidth() / 2f;
		float centre = getHeight() / 2f;
		// Two lines frame the centre row, one row height apart.
		canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, linePaint);
		// With VISIBLE_ITEMS 5, integer division gives offsets -2 through 2.
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = value + offset;
			if (index < minValue || index > maxValue) {
				// Rows past the ends stay blank unless wrapping is on.
				if (!wrapSelectorWheel) {
					continue;
				}
				int count = maxValue - minValue + 1;
				// Uses the same wrap as step(), e.g. range 0..9, value 0, offset -2 shows 8.
				index = minValue + ((index - minValue) % count + count) % count;
			}
			Paint paint = offset == 0 ? selectedPaint : textPaint;
			// Subtracting half of ascent plus descent centres the text vertically on the row's
			// middle.
			float y = centre + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(labelAt(index), x, y, paint);
		}
	}
}

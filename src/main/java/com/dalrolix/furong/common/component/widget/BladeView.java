/*
 * Draws a vertical column of one-character section labels and reports which label a finger is
 * over. onDraw lays the labels out from top to bottom and stores the bottom edge of the last one
 * in height. dispatchTouchEvent turns the touch y into an index as a share of that height. It
 * notifies the listener only when a press or drag lands on a new index, and a release clears the
 * selection so the next press fires again.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrolix.furong.R;

public class BladeView extends View {

	public interface SectionClickListener {
		void onSectionClick(String section);
	}

	/**
	 * Default labels are a leading entry followed by A to Z. Entries can be any Object, because
	 * drawing and notifying go through toString.
	 */
	Object[] sections = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * -1 means no label is selected. It is reset on ACTION_UP, so a new press on the same label
	 * still counts as a change.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;
	float textWidth, height;
	private SectionClickListener listener;

	public BladeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BladeView(Context context) {
		this(context, null, 0);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(16);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		int colorGreen = getResources().getColor(R.color.green_text);
		paint.setColor(colorGreen);
		// Measured once, from the first character of the default first label. It serves as both
		// the label width and part of the row step, and it is not measured again when setSections
		// replaces the labels.
		textWidth = paint.measureText(sections[0].toString(), 0, 1);
	}

	public void setSections(Object[] newSections) {
		// Null or empty arrays are ignored, so sections always keeps at least one entry for onDraw
		// and the index mapping.
		if (newSections == null || newSections.length == 0)
			return;
		sections = newSections;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sections.length > 0) {
			int width = getWidth();
			height = 0;
			for (int i = 0; i < sections.length; i++) {
				String section = sections[i].toString();
				if (section.length() > 1) {
					section = section.substring(0, 1);
				}
				float x = width / 2 - textWidth / 2;
				// y is the text baseline, and each row advances by textWidth plus 18 px; with
				// textWidth 16 the rows sit at 16, 50, 84 and so on.
				float y = textWidth * (i + 1) + 18 * i;
				canvas.drawText(section, x, y, paint);
				// When the loop ends, height holds the last baseline plus half a label width;
				// dispatchTouchEvent divides by it.
				height = y + textWidth / 2 ;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		final int oldSelected = selectedIndex;
		// Example: height 900, 27 sections, y 450 gives 450 / 900 * 27 = 13.5, truncated to 13.
		// Touches above or below the labels give indexes that the range check below drops.
		final int index = (int) (y / height * sections.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (oldSelected != index) {
				if (index >= 0 && index < sections.length) {
					notifySection(index);
					selectedIndex = index;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			selectedIndex = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelected != index) {
				if (index >= 0 && index < sections.length) {
					notifySection(index);
					selectedIndex = index;
				}
			}
			break;
		}
		// Returns true for every event so the view keeps getting the rest of the gesture.
		return true;
	}

	public void setOnItemClickListener(SectionClickListener listener) {
		this.listener = listener;
	}

	private void notifySection(int pos) {
		if (listener != null)
			listener.onSectionClick(sections[pos].toString());
	}
}

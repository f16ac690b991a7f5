/*
 * Inflates a layout holding one TextView and styles it from XML attributes read by index: 0 text
 * colour, 1 text, 2 text size in pixels. The layout itself is horizontal with centred gravity, and
 * both setText overloads pass straight through to the inner TextView.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;

public class LineTextView extends LinearLayout {
	private TextView textView;
	
	public LineTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// inflate view
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this layout is what lets findViewById below find line_text among its
		// children.
		inflater.inflate(R.layout.line_textview, this, true);
		textView = findViewById(R.id.line_text);
		// set attrs
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LineTextView);
		final ColorStateList textColor = a.getColorStateList(0);
		// With no colour attribute the text falls back to black.
		textView.setTextColor(textColor == null ? ColorStateList.valueOf(Color.BLACK): textColor);
		textView.setText(a.getString(1));
		// The size is applied as raw pixels, so the default of 15 is 15 physical pixels, not
		// scaled units.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(2, 15));
		a.recycle();
	}

	public void setText(String text) {
		textView.setText(text);
	}
	
	public void setText(int resId) {
		textView.setText(resId);
	}
	

}

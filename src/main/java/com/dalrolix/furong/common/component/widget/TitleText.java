/*
 * RelativeLayout holding two TextViews built in code, a title pinned left and a detail pinned
 * right, both vertically centred. They share one size and colour from XML attributes read by
 * index: 0 title, 1 colour (default black), 2 size in pixels (default 15), 3 detail. setTitle and
 * setDetail only replace the text afterwards.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;

public class TitleText extends RelativeLayout {
	private TextView titleView;
	private TextView detailView;



	public TitleText(Context context) {
		this(context, null);
	}
	
	public TitleText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleText);
		final String title = a.getString(0);
		final String detail = a.getString(3);
		// getDimensionPixelOffset truncates instead of rounding, and the default of 15 is raw
		// pixels.
		final int size = a.getDimensionPixelOffset(2, 15);
		final int color = a.getColor(1, Color.BLACK);
		
		// All values are copied out before recycle, since the TypedArray must not be read
		// afterwards.
		a.recycle();
		
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		titleView.setTextColor(color);
		titleView.setText(title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		lp.addRule(ALIGN_PARENT_LEFT);
		titleView.setLayoutParams(lp);
		addView(titleView);
		
		detailView = new TextView(context);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		detailView.setTextColor(color);
		detailView.setText(detail);
		// A fresh params object is needed; reusing lp would also give detailView the
		// left-alignment rule.
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		lp.addRule(ALIGN_PARENT_RIGHT);
		detailView.setLayoutParams(lp);
		addView(detailView);
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}
	
	public void setDetail(String text) {
		detailView.setText(text);
	}



}

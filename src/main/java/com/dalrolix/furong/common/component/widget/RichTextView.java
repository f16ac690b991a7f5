/*
 * Builds its text piece by piece in one SpannableStringBuilder: each append method adds a piece,
 * wraps just that piece in colour or size spans, and sets the whole builder as the text. The
 * builder persists until clear, so text set through TextView directly is replaced by the builder's
 * content on the next append.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrolix.furong.common.util.ResourceUtil;

public class RichTextView extends TextView {
	private SpannableStringBuilder textBuilder;
	
	public RichTextView(Context context) {
		this(context, null);
	}
	
	public RichTextView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public RichTextView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		textBuilder = new SpannableStringBuilder();
	}
	
	public void appendLine(Object text) {
		// The newline is prepended, so a first appendLine on an empty builder starts with a blank
		// line; no span is added.
		textBuilder.append("\n" + text.toString());
		setText(textBuilder);
	}
	
	public void appendColored(Object text, int color) {
		// The span covers exactly the appended characters: "abc" after 5 existing ones is spanned
		// over [5, 8).
		int start = textBuilder.length();
		textBuilder.append(text.toString());
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// EXCLUSIVE_EXCLUSIVE stops text appended later from inheriting this colour.
		textBuilder.setSpan(span, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(textBuilder);
	}

	public void appendSized(String text, int size) {
		int start = textBuilder.length();
		textBuilder.append(text);
		// The true flag makes size a density-independent value rather than pixels.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size,true);
        textBuilder.setSpan(sizeSpan, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(textBuilder);
	}
	public void appendResource(int resId, int color, int px) {
		int start = textBuilder.length();
		// The string comes from ResourceUtil rather than this view's context.
		textBuilder.append(ResourceUtil.getString(resId));
		// The true flag makes px a density-independent value, as in appendSized.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(px,true);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		textBuilder.setSpan(sizeSpan, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textBuilder.setSpan(span, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(textBuilder);
	}
	
	public void appendStyled(String text, int color, int px) {
		int start = textBuilder.length();
		textBuilder.append(text);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(px,true);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		textBuilder.setSpan(sizeSpan, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textBuilder.setSpan(span, start, textBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(textBuilder);
	}

	public void clear() {
		// Clearing the builder as well as the display makes later appends start from empty.
		textBuilder.clear();
		setText("");
    }
}

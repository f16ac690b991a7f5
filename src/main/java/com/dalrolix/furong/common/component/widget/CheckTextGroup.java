/*
 * A vertical list of checkable text rows that reports the checked texts as one comma-separated
 * string. The texts come from the first attribute of R.styleable.Check or from setTextArray. The
 * rows are created only when populate is called, and getCheckText reads only those rows.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalrolix.furong.R;

import java.util.ArrayList;

/**
 * 多行文字选择组件
 */
public class CheckTextGroup extends LinearLayout {
	private Context context;
	private CharSequence[] textArray;
	/** 根据CheckTextGroup生成的CheckTextView */
	private ArrayList<CheckTextView> checkTextViews = new ArrayList<CheckTextView>();

	public CheckTextGroup(Context context) {
		this(context, null);
	}

	public CheckTextGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.setOrientation(LinearLayout.VERTICAL);
		// Adds 1 px above and below on top of any existing padding.
		this.setPadding(getPaddingLeft(), getPaddingTop() + 1, getPaddingRight(), getPaddingBottom() + 1);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Check);
		// Null if the attribute is missing; populate then needs setTextArray to be called first.
		textArray = array.getTextArray(0);
		array.recycle();
	}

	/** 设置textView选项组 */
	public void setTextArray(CharSequence[] textArray) {
		this.textArray = textArray;
	}

	/** 填充 */
	public void populate() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each call appends a new set of rows without removing earlier ones. Every row except the
		// last shows a divider.
		for (int i = 0; i < textArray.length; i++) {
			CheckTextView textView = new CheckTextView(context);
			textView.setCheckText(textArray[i]);
			addView(textView, params);
			checkTextViews.add(textView);
			if (i != textArray.length - 1) {
				textView.setDivider(true);
			} else {
				textView.setDivider(false);
			}
		}
	}

	public String getCheckText() {
		StringBuffer sb = new StringBuffer();
		for (CheckTextView view : checkTextViews) {
			if (view.isChecked())
				sb.append(view.getCheckText() + ",");
		}
		if (sb.length() > 0) {
			// Drops the trailing comma, so checked rows "A" and "C" give "A,C"; with nothing
			// checked the result is "".
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}

/*
 * A single row inflated from the check_text layout, holding a label, a checkbox and a divider.
 * Tapping anywhere on the row toggles the checkbox. CheckTextGroup reads back the label text and
 * the checked state.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

public class CheckTextView extends LinearLayout {
	private CheckBox checkBox;
	private TextView textView;
	private View divider;

	public CheckTextView(Context context) {
		this(context, null);
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		int left = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_16);
		// Passing this as the root attaches the inflated views to this row, so the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.check_text, this);
		// Sets the padding to dp_16 on the left and right and zero on top and bottom, replacing
		// any padding from attributes.
		this.setPadding(left, 0, left, 0);

		textView = findViewById(R.id.check_text);
		checkBox = findViewById(R.id.check_box);
		divider = findViewById(R.id.check_divider);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling through the row's click listener means a tap anywhere on the row flips
				// the box.
				checkBox.setChecked(!isChecked());
			}
		});

		this.setBackgroundResource(R.drawable.gray_item_selector);
	}

	public void setDivider(boolean show) {
		if (show) {
			VisibilityUtils.setVisible(divider);
		} else {
			VisibilityUtils.setGone(divider);
		}
	}

	public void setCheckText(CharSequence text) {
		textView.setText(text);
	}

	public String getCheckText() {
		return textView.getText().toString();
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
}

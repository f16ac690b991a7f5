/*
 * Vertical linear layout that inflates its own child layout and writes a fixed label and a blue
 * price into the price text as it is built.
 */
package com.dalrolix.furong.ticket.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.util.ResourceUtil;

public class TicketDetailPanle extends LinearLayout {

	private final RichTextView priceText;

	public TicketDetailPanle(Context context) {
		this(context, null);
	}

	public TicketDetailPanle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TicketDetailPanle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		// Passing this as the root attaches the inflated children directly, so findViewById on the
		// next line can find the price view.
		LayoutInflater.from(context).inflate(R.layout.ticket_detail_panel, this);
		priceText = findViewById(R.id.ticket_detail_price);
		priceText.appendLine("票价 ");
		priceText.appendColored("￥380", ResourceUtil.getColor(R.color.blue));

	}

}

/*
 * Read-only panel that shows an order's start point, destination and booking date, plus a number
 * that NumberView animates. It keeps no state beyond its views, so its two setters can be called
 * in any order and more than once.
 */
package com.dalrolix.furong.taxi.booking.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.NumberView;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;

/**
 * 等待司机接单面板
 */
public class BookingWaitAnswerPanel extends LinearLayout {

    private NumberView pushNumberView;
    private TextView fromView;
    private TextView toView;
    private TextView timeView;

    public BookingWaitAnswerPanel(Context context) {
        this(context, null);
    }

    public BookingWaitAnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.taxi_detail_rectangle);
        setOrientation(LinearLayout.VERTICAL);
        setAlpha(0.8F);
        LayoutInflater.from(context).inflate(R.layout.booking_wait_answer_panel, this);

        pushNumberView = findViewById(R.id.booking_detail_push_number);
        fromView = findViewById(R.id.booking_from);
        toView = findViewById(R.id.booking_to);
        timeView = findViewById(R.id.booking_time);

        TouchBlocker.blockTouch(this);
    }

    //显示行程单详细信息
    public void setTaxiOrder(TaxiOrder taxiOrder) {
        // Reads three fields straight from the order, so taxiOrder must not be null.
        fromView.setText(taxiOrder.getFromName());
        toView.setText(taxiOrder.getEndName());
        timeView.setText(taxiOrder.getBookingDate());
    }

    //设置推送数量
    public void setPushNumber(int number) {
        // The value changes through NumberView's animation rather than being set directly.
        pushNumberView.animateNumber(number);
    }
}

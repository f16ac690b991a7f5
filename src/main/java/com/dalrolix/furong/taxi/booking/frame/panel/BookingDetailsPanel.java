/*
 * Panel for a booking's trip details: pick-up time, start point and destination. Tapping the time
 * opens a BookingTimePickerDialog, whose choice comes back through onTimeSelected and is kept for
 * getFormat. Tapping an address opens POISearchActivity, prefilled from OrderCache, for a result
 * delivered to the target fragment, which can then show it with setFrom or setTo.
 * setTargetFragment must be called before either address is tapped.
 */
package com.dalrolix.furong.taxi.booking.frame.panel;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.taxi.booking.frame.panel.timepick.BookingTimePickerDialog;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.OrderCache;

/**
 * 预定页面的行程单详细信息（上车地点、下车地点、上车时间）
 */
public class BookingDetailsPanel extends LinearLayout implements View.OnClickListener, BookingTimePickerDialog.OnTimeSelectedListener {

    private TextView timeView;
    private TextView fromView;
    private TextView toView;
    /**
     * Built once in the constructor with this panel as its listener, and reused for every time
     * tap.
     */
    private BookingTimePickerDialog timePicker;
    /**
     * Display string of the last chosen time; null until the user picks one.
     */
    private String format;
    /**
     * Fragment that receives the address search results; null until setTargetFragment is called.
     */
    private BaseFragment targetFragment;

    public BookingDetailsPanel(Context context) {
        this(context, null);
    }

    public BookingDetailsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.taxi_detail_rectangle);
        setOrientation(LinearLayout.VERTICAL);
        setAlpha(0.8F);
        // The panel styles itself and inflates its layout into itself, so the three text views are
        // its children.
        LayoutInflater.from(context).inflate(R.layout.booking_detail_panel, this);

        timeView = findViewById(R.id.detail_time);
        fromView = findViewById(R.id.detail_from);
        toView = findViewById(R.id.detail_to);

        fromView.setOnClickListener(this);
        toView.setOnClickListener(this);
        timeView.setOnClickListener(this);

        TouchBlocker.blockTouch(this);

        timePicker = new BookingTimePickerDialog(context, this);
    }

    public void setTargetFragment(BaseFragment fragment) {
        this.targetFragment = fragment;
    }

    //设置出发地
    public void setFrom(String fromAddr) {
        fromView.setText(fromAddr);
    }

    //点击获焦提示的文字
    public void setFromHint(int hint) {
        fromView.setHint(hint);
    }

    //设置目的地
    public void setTo(String endAddr) {
        toView.setText(endAddr);
    }
    //点击获焦提示的文字

    public void setToHint(int hint) {
        toView.setHint(hint);
    }

    //获得出发地信息
    public String getFrom() {
        // Returns the displayed text, which is an empty string when nothing has been set.
        return fromView.getText().toString();
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickGuard reports as too rapid are dropped, for all three fields.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.detail_time:

                timePicker.show();
                break;
            case R.id.detail_from:

                Bundle fromBundle = new Bundle();
                // The search opens on the cached start point with flag 1; the destination branch
                // uses flag 2 and its own request code, so the fragment can tell the two results
                // apart.
                fromBundle.putParcelable("defaultPoiInfo", OrderCache.getFrom());
                fromBundle.putInt("flag", 1);
                ActivityStarter.startSlideForResult(targetFragment, POISearchActivity.class,
                        Consts.TaxiReqCode.REQ_MODIFY_FROM, fromBundle);
                break;
            case R.id.detail_to:

                Bundle toBundle = new Bundle();
                toBundle.putParcelable("defaultPoiInfo", OrderCache.getTo());
                toBundle.putInt("flag", 2);
                ActivityStarter.startSlideForResult(targetFragment, POISearchActivity.class,
                        Consts.TaxiReqCode.REQ_MODIFY_TO, toBundle);
                break;
        }
    }

    @Override
    public void onTimeSelected(BookingTimePickerDialog.BookingTime bookingTime, String result) {
        // The picker's display string is both shown and kept for getFormat; the BookingTime value
        // is not stored.
        format = result;
        timeView.setText(result);
    }

    public String getFormat() {
        return format;
    }
}

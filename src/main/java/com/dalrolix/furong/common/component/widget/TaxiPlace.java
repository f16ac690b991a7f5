/*
 * Vertical compound view inflated from the taxi_place layout, showing a trip's time, start and
 * destination, plus a tip that hideTip hides. Child views are looked up once in the constructor;
 * the setters only replace their text.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.VisibilityUtils;

public class TaxiPlace extends LinearLayout {
    private TextView timeView;
    private TextView fromView;
    private TextView toView;
    private View arrowView;
    private TextView tipView;

    public TaxiPlace(Context context) {
        this(context, null);
    }

    public TaxiPlace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout, which the
        // findViewById lookups below rely on.
        inflater.inflate(R.layout.taxi_place, this);
        timeView = findViewById(R.id.place_time);
        fromView = findViewById(R.id.place_from);
        toView = findViewById(R.id.place_to);
        arrowView = findViewById(R.id.place_arrow);
        tipView = findViewById(R.id.place_tip);
    }

    public void hideTip() {
        VisibilityUtils.setInvisible(tipView);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setFrom(String from) {
        fromView.setText(from);
    }

    public void setTo(String to) {
        toView.setText(to);
    }
}

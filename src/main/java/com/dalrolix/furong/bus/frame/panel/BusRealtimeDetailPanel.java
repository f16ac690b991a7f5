/*
 * A white horizontal header for one bus line that shows its terminal stations and a summary of
 * stop count and fare, with first and last bus times added when both are known. The constructor
 * inflates the layout, applies padding and caches the child views. setLine must be called before
 * the summary is shown, and clicks on the return view go to whatever listener the host passes in.
 */
package com.dalrolix.furong.bus.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BusRealtimeDetailPanel extends LinearLayout {

    private TextView fromText;
    private TextView toText;
    private TextView infoText;
    private View retView;

    /**
     * Stored by setLine and read only inside it, so a later setLine fully replaces what is shown.
     */
    private BusLineItem line;

    public BusRealtimeDetailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(ResourceUtil.getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.bus_realtime_detail_panel, this);
        int paddingLR = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_16);
        int paddingTB = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_8);
        setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        fromText = findViewById(R.id.bus_detail_from);
        toText = findViewById(R.id.bus_detail_to);
        infoText = findViewById(R.id.bus_detail_info);
        retView = findViewById(R.id.bus_detail_ret);
    }

    /**
     * Attaches the listener straight to the return view, so it does not fire for clicks elsewhere
     * on the panel.
     */
    public void setOnRetClickListener(OnClickListener l) {
        retView.setOnClickListener(l);
    }

    /**
     * The line must be non-null, with a non-null station list, because the stop count is read from
     * getBusStations().size() in both branches.
     */
    public void setLine(BusLineItem line) {
        this.line = line;
        fromText.setText(this.line.getOriginatingStation());
        toText.setText(this.line.getTerminalStation());

        // Times are shown as 24-hour hours and minutes, so a first bus at 6:05 in the morning
        // appears as 06:05.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (this.line.getFirstBusTime() != null && this.line.getLastBusTime() != null) {
            infoText.setText(ResourceUtil.getString(R.string.bus_realtime_bus_detail_info_time,
                    df.format(this.line.getFirstBusTime()), df.format(this.line.getLastBusTime()),
                    this.line.getBusStations().size(), FormatUtils.trimTrailingZeros(this.line.getTotalPrice())));
        } else {
            // When either time is missing, the shorter string is used, and it carries only the
            // stop count and fare.
            infoText.setText(ResourceUtil.getString(R.string.bus_realtime_bus_detail_info,
                    this.line.getBusStations().size(), FormatUtils.trimTrailingZeros(this.line.getTotalPrice())));
        }
    }
}

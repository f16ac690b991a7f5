/*
 * A vertical panel for one bus leg of a planned route, with its departure and arrival stations,
 * stop count, service hours and a collapsible list of passed stations. setBusLineItem fills the
 * text views and refills the list that backs the adapter. Tapping the stop-count text toggles the
 * list and swaps its arrow icon. The start and end marker views are left-padded so they line up
 * under the bus icon, either once after the first layout pass or when alignDocuments is called.
 */
package com.dalrolix.furong.bus.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.adapter.BusStationNameAdapter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusRouteDetailBusPanel extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TextView fromText;
    private TextView toText;
    private TextView directionText;
    private TextView passNumText;
    private View docFrom;
    private View docTo;
    private View iconView;

    private ListView stationList;
    private BusStationNameAdapter stationAdapter;
    /**
     * The same instance is handed to the adapter, so it is refilled in place and must not be
     * reassigned.
     */
    private List<BusStationItem> stations;

    private RouteBusLineItem routeLine;

    public BusRouteDetailBusPanel(Context context) {
        this(context, null);
    }

    public BusRouteDetailBusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bus_route_detail_bus_panel, this);
        setOrientation(VERTICAL);
        docFrom = findViewById(R.id.bus_route_detail_bus_doc_f);
        docTo = findViewById(R.id.bus_route_detail_bus_doc_t);
        iconView = findViewById(R.id.bus_route_detail_bus_icon);
        fromText = findViewById(R.id.bus_route_detail_from);
        toText = findViewById(R.id.bus_route_detail_to);
        directionText = findViewById(R.id.bus_route_detail_direction);
        passNumText = findViewById(R.id.bus_route_detail_passnum);
        passNumText.setOnClickListener(this);
        stationList = findViewById(R.id.bus_route_detail_panel_list);
        stations = new ArrayList<>();
        stationAdapter = new BusStationNameAdapter(context, stations);
        stationList.setAdapter(stationAdapter);
        // The station list starts collapsed until the stop-count text is tapped or alignDocuments
        // runs.
        VisibilityUtils.setGone(stationList);

        // Padding is worked out here because the widths are only real after layout; the listener
        // removes itself on its first call.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any state other than visible, including invisible, counts as collapsed and opens the
        // list with an up arrow.
        if (VisibilityUtils.isVisible(stationList)) {
            VisibilityUtils.setGone(stationList);
            passNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ico_down_arrow_small, 0);
        } else {
            VisibilityUtils.setVisible(stationList);
            passNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_bus_up_arrow, 0);
        }
    }

    /**
     * measure(0, 0) passes unspecified specs, so this works before layout. It also opens the list
     * and sets the up arrow as a side effect.
     */
    public void alignDocuments() {
        iconView.measure(0, 0);
        docFrom.measure(0,0);
        // Integer division truncates, e.g. an icon 25px wide and a marker 8px wide give (25 - 8) /
        // 2 = 8.
        int padding = (iconView.getMeasuredWidth() - docFrom.getMeasuredWidth()) / 2;
        docFrom.setPadding(padding, 0, 0, 0);
        docTo.setPadding(padding, 0, 0, 0);

        VisibilityUtils.setVisible(stationList);
        passNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_bus_up_arrow, 0);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not reset the padding that alignDocuments may
        // have set.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int padding = (iconView.getWidth() - docFrom.getWidth()) / 2;
        docFrom.setPadding(padding, 0, 0, 0);
        docTo.setPadding(padding, 0, 0, 0);
    }

    /**
     * lineItem, its departure and arrival stations and its passed-station list must be non-null.
     */
    public void setBusLineItem(RouteBusLineItem lineItem) {
        this.routeLine = lineItem;
        List<BusStationItem> passStations = this.routeLine.getPassStations();

        stations.clear();
        stations.addAll(passStations);
        stationAdapter.notifyDataSetChanged();

        fromText.setText(lineItem.getDepartureBusStation().getBusStationName());
        toText.setText(lineItem.getArrivalBusStation().getBusStationName());
        // One is added to the passed-station count, so 3 passed stations are shown as 4, the same
        // rule BusRoutePanel uses for its total.
        passNumText.setText(ResourceUtil.getString(R.string.bus_route_result_detail_stationnum,
                lineItem.getPassStationNum() + 1));
        // The times show only when both the first and last bus times are set.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = null;
        if (lineItem.getFirstBusTime() != null && lineItem.getLastBusTime() != null) {
            time = ResourceUtil.getString(R.string.bus_route_result_detail_time,
                    df.format(lineItem.getFirstBusTime()), df.format(lineItem.getLastBusTime()));
        }

        // A null time makes the TextView show empty text.
        directionText.setText(time);
    }

}

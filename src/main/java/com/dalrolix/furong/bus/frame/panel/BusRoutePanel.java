/*
 * A clickable summary row for one bus route plan. setPath joins the plan's bus line names with " >
 * " and builds an info line with the trip minutes, total stops and walking distance. getLines
 * reads the joined names back from the text view, and getMap exposes a child view so a caller can
 * attach its own behavior.
 */
package com.dalrolix.furong.bus.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.FormatUtils;

import java.util.List;

public class BusRoutePanel extends LinearLayout {

    private TextView lineText;
    private TextView infoText;
    private View mapView;

    public BusRoutePanel(Context context) {
        this(context, null);
    }

    public BusRoutePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.text_rectangle_selector);
        LayoutInflater.from(context).inflate(R.layout.bus_route_panel, this);
        lineText = findViewById(R.id.bus_route_panel_line);
        infoText = findViewById(R.id.bus_route_panel_info);
        mapView = findViewById(R.id.bus_route_panel_map);
    }

    public View getMap() {
        return mapView;
    }

    public void setPath(BusPath path) {
        // The duration is divided by 60 as a float before conversion, e.g. 1530 becomes 25.5.
        int time = FormatUtils.toInt(path.getDuration() / 60.0f);
        int distance = FormatUtils.toInt(path.getWalkDistance());

        StringBuffer sb = new StringBuffer();
        int stationNum = 0;
        List<BusStep> steps = path.getSteps();
        // Steps with no bus line add no stops and no name; each bus line adds its passed stations
        // plus one.
        for (BusStep step : steps) {
            RouteBusLineItem line = step.getBusLine();
            if (line != null) {
                stationNum += (line.getPassStationNum() + 1);
                // Each name passes through BusLineConverter.stripBracketSuffix before the
                // separator is appended.
                sb.append(BusLineConverter.stripBracketSuffix(line.getBusLineName()) + " > ");
            }
        }

        if (sb.lastIndexOf("> ") == (sb.length() - 2)) {
            sb.delete(sb.lastIndexOf("> "), sb.length() - 1);
        }
        infoText.setText(ResourceUtil.getString(R.string.bus_route_panel_info, time, stationNum, distance));
        // With no bus steps the builder stays empty, so the line text is empty while the info line
        // still shows.
        lineText.setText(sb.toString());
    }

    /**
     * Returns the text as set by the last setPath, or the layout's initial text if setPath has not
     * run.
     */
    public String getLines() {
        return lineText.getText().toString();
    }
}

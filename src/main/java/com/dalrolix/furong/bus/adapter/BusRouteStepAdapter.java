/*
 * Adapter showing the steps of one BusPath. Each row can hold a walking segment, shown as text,
 * and a bus ride, shown in a BusRouteDetailBusPanel. Whichever part a step lacks is set to GONE,
 * so a step with only a walk or only a ride takes no space for the other. Rows are recycled
 * through a ViewHolder, and each part's visibility is set again on every bind.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.frame.panel.BusRouteDetailBusPanel;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.FormatUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.List;

public class BusRouteStepAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusStep> steps;

    public BusRouteStepAdapter(Context mContext, BusPath path) {
        this.mContext = mContext;
        // Keeps the path's own step list rather than a copy.
        this.steps = path.getSteps();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_adapter_route_result_detail, null);
            holder.walkView = convertView.findViewById(R.id.bus_route_result_detail_walk);
            holder.busPanel = convertView.findViewById(R.id.bus_route_result_detail_bus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusStep step = steps.get(position);

        RouteBusWalkItem walkItem = step.getWalk();
        // Both parts are set on every bind, so a recycled row never keeps a walk or panel from an
        // earlier step.
        if (walkItem == null) {
            VisibilityUtils.setGone(holder.walkView);
        } else {
            VisibilityUtils.setVisible(holder.walkView);
            // Distance is shown with trailing zeros trimmed. Duration is divided by 60f before
            // FormatUtils.toInt, so a duration of 450 becomes 7.5 before conversion.
            holder.walkView.setText(ResourceUtil.getString(R.string.bus_route_detail_walk, FormatUtils.trimTrailingZeros(walkItem.getDistance()), FormatUtils.toInt(walkItem.getDuration() / 60f)));
        }

        RouteBusLineItem busItem = step.getBusLine();
        if (busItem == null) {
            VisibilityUtils.setGone(holder.busPanel);
        } else {
            VisibilityUtils.setVisible(holder.busPanel);
            // The panel draws the ride details from the step's bus line item.
            holder.busPanel.setBusLineItem(busItem);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView walkView;
        private BusRouteDetailBusPanel busPanel;
    }
}

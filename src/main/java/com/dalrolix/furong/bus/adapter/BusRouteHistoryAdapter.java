/*
 * Adapter listing saved bus routes as from/to station names. Each row's right-hand view reports
 * its route to an optional OnRouteClickListener. It keeps the caller's list by reference, so
 * changes to that list appear once the list view is refreshed.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusRoute;

import java.util.List;

public class BusRouteHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusRoute> routes;
    /**
     * May be null; clicks are then ignored.
     */
    private OnRouteClickListener onRouteClickListener;

    public void setOnRouteClickListener(OnRouteClickListener onRouteClickListener) {
        this.onRouteClickListener = onRouteClickListener;
    }

    /**
     * Stores the list itself rather than a copy.
     */
    public BusRouteHistoryAdapter(Context mContext, List<BusRoute> routes) {
        this.mContext = mContext;
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_adapter_route_history, null);
            holder = new ViewHolder();
            holder.divider = convertView.findViewById(R.id.bus_route_history_divider);
            holder.fromView = convertView.findViewById(R.id.bus_route_history_from);
            holder.toView = convertView.findViewById(R.id.bus_route_history_to);
            holder.rightView = convertView.findViewById(R.id.bus_route_history_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusRoute busRoute = routes.get(position);
        // Assumes each route has non-null from and to points.
        holder.fromView.setText(busRoute.getFrom().getName());
        holder.toView.setText(busRoute.getTo().getName());

        // The route is stored as the view's tag, so the click handler reads whichever route the
        // recycled row is currently bound to.
        holder.rightView.setTag(busRoute);
        // A new listener is attached on every bind. Because it checks onRouteClickListener only at
        // click time, the listener can be set after rows are shown.
        holder.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRouteClickListener != null) {
                    onRouteClickListener.onRouteClick((BusRoute) v.getTag());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private View divider;
        private TextView fromView;
        private TextView toView;
        private View rightView;
    }

    /**
     * Callback through which the host receives the route whose right-hand view was clicked.
     */
    public interface OnRouteClickListener {
        void onRouteClick(BusRoute route);

    }
}

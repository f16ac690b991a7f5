/*
 * List adapter that shows each BusPath in a BusRoutePanel, reusing recycled panels and rebinding
 * them to the row's path.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.route.BusPath;
import com.dalrolix.furong.bus.frame.panel.BusRoutePanel;

import java.util.ArrayList;
import java.util.List;

public class BusPathAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusPath> paths;


    /**
     * Copies the caller's list, so later changes to that list do not change what the adapter
     * shows.
     */
    public BusPathAdapter(Context mContext, List<BusPath> paths) {
        this.mContext = mContext;
        this.paths = new ArrayList<>();
        this.paths.addAll(paths);
    }

    /**
     * Replaces the whole content with a copy of the new list and notifies the view.
     */
    public void setPaths(List<BusPath> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Recycled views are cast back to BusRoutePanel, since this adapter only creates that
            // view type.
            view = new BusRoutePanel(mContext);
        } else {
            view = convertView;
        }
        ((BusRoutePanel) view).setPath(paths.get(position));
        return view;
    }
}

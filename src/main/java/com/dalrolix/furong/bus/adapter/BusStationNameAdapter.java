/*
 * Adapter that shows each station's name in a plain single-line TextView built in code, with no
 * layout file. Recycled TextViews are reused and only their text is updated.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;

import java.util.List;

public class BusStationNameAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusStationItem> stations;

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public BusStationNameAdapter(Context mContext, List<BusStationItem> stations) {
        this.mContext = mContext;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // The text color is set only when the view is created; recycled views keep it.
            textView = new TextView(mContext);
            textView.setTextColor(ResourceUtil.getColor(R.color.gray_drak));
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        // Single-line mode keeps each row one line high, whatever the station name's length.
        textView.setSingleLine();
        textView.setText(stations.get(position).getBusStationName());

        return convertView;
    }
}

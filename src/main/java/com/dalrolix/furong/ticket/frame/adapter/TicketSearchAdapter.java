/*
 * Always reports zero train rows and a null item, so a list bound to it stays empty. getView hands
 * back the recycled view unchanged.
 */
package com.dalrolix.furong.ticket.frame.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 车次列表, 没有车次来源时为空
 */
public class TicketSearchAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}

/*
 * Lists city rows without group heads and turns a tap on a city name into the picker's result.
 * bindCity inflates or reuses a row and wires its name to pickCity, which returns the name under
 * EXTRA_CITY and closes the activity. CityGroupAdapter reuses both static methods for its grouped
 * rows.
 */
package com.dalrolix.furong.ticket.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.ticket.data.City;
import com.dalrolix.furong.ticket.frame.ui.TicketCityActivity;

import java.util.List;

/**
 * 搜索结果的城市列表, 点击一行把城市名交回打开选择页的界面
 */
public class CityAdapter extends BaseAdapter {

    /**
     * Key under which pickCity stores the chosen name; TicketBookingFragment reads the name back
     * from the result under this key.
     */
    public static final String EXTRA_CITY = "city";

    private final List<City> cities;
    private final TicketCityActivity activity;

    public CityAdapter(List<City> cities, TicketCityActivity activity) {
        this.cities = cities;
        this.activity = activity;
    }

    static void pickCity(TicketCityActivity activity, City city) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CITY, city.getName());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finishWithRightSlide();
    }

    static View bindCity(final TicketCityActivity activity, View convertView, ViewGroup parent,
            final City city) {
        // Inflate only when there is no recycled row. The listener below is set on every bind, so
        // a reused row picks its new city and not the one it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ticket_adapter_city, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.ticket_city_name);
        nameText.setText(city.getName());
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCity(activity, city);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindCity(activity, convertView, parent, getItem(position));
        // Search results have no groups, so the shared row's head is always hidden here.
        VisibilityUtils.setGone(view.findViewById(R.id.ticket_city_head));
        return view;
    }
}

/*
 * Adapter for the stations of one bus line. Each row shows a station marker: the first row is the
 * start, the last is the end, and the rest are numbered. Rows also show the station name,
 * highlighted when selected, and a subway icon when PoiSearchCache knows the station name. Bus
 * markers are counted from realtimeList by matching each entry's last-station id to the row's
 * station id. setStations, setSelectedPosition and clearRealtime only change state and do not call
 * notifyDataSetChanged, so callers must refresh the list themselves.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusRealtime;
import com.dalrolix.furong.bus.common.search.PoiSearchCache;
import com.dalrolix.furong.common.util.AdvertisementManager;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class BusRealtimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusStationItem> stations;
    /**
     * Realtime bus entries, matched to rows by station id in getView.
     */
    private List<BusRealtime> realtimeList;
    /**
     * Defaults to 0, so the first station is highlighted until another position is set.
     */
    private int selectedPosition;

    public BusRealtimeAdapter(Context mContext) {
        this.mContext = mContext;
        this.stations = new ArrayList<>();
        this.realtimeList = new ArrayList<>();
    }

    /**
     * Copies the given list into the adapter's own list.
     */
    public void setStations(List<BusStationItem> stations) {
        this.stations.clear();
        this.stations.addAll(stations);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    /**
     * After this, getView finds no matches, so every bus marker is hidden on the next redraw.
     */
    public void clearRealtime() {
        this.realtimeList.clear();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_adapter_realtime, null);
            holder = new ViewHolder();
            holder.stationNameView = convertView.findViewById(R.id.bus_realtime_adapter_station_name);
            holder.subwayIconView = convertView.findViewById(R.id.bus_realtime_adapter_subway_icon);
            holder.stationIconView = convertView.findViewById(R.id.bus_realtime_adapter_station_icon);
            holder.busLightLayout = convertView.findViewById(R.id.bus_realtime_adapter_bus_light);
            holder.busLightIcon = convertView.findViewById(R.id.bus_realtime_adapter_bus_light_icon);
            holder.busLightNumber = convertView.findViewById(R.id.bus_realtime_adapter_bus_light_number);
            holder.linkLayout = convertView.findViewById(R.id.bus_realtime_adapter_link_layout);
            holder.busNormalLayout = convertView.findViewById(R.id.bus_realtime_adapter_bus_normal);
            holder.busNormalIcon = convertView.findViewById(R.id.bus_realtime_adapter_bus_normal_icon);
            holder.busNormalNumber = convertView.findViewById(R.id.bus_realtime_adapter_bus_normal_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusStationItem station = stations.get(position);
        // The link layout is hidden on the last row because no station follows it.
        if (position == stations.size() - 1) {
            VisibilityUtils.setGone(holder.linkLayout);
        } else {
            VisibilityUtils.setVisible(holder.linkLayout);
        }
        if (PoiSearchCache.hasStation(station.getBusStationName())) {
            VisibilityUtils.setVisible(holder.subwayIconView);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so station names stay aligned.
            VisibilityUtils.setInvisible(holder.subwayIconView);
        }

        holder.stationNameView.setText(station.getBusStationName());

        if (selectedPosition == position) {
            holder.stationNameView.setTextColor(ResourceUtil.getColor(R.color.green_dark));
        } else {
            holder.stationNameView.setTextColor(ResourceUtil.getColor(R.color.gray_drak));
        }

        // Example: position 3 in a list of 10 shows "4". With a single station, position 0 is both
        // first and last; the first branch wins, so it shows "起".
        if (position == 0) {
            holder.stationIconView.setText("起");
            holder.stationIconView.setTextColor(ResourceUtil.getColor(R.color.gold));
            holder.stationIconView.setBackgroundResource(R.drawable.ico_bus_realtime_from);
        } else if (position == stations.size() - 1) {
            holder.stationIconView.setText("终");
            holder.stationIconView.setTextColor(ResourceUtil.getColor(R.color.gold));
            holder.stationIconView.setBackgroundResource(R.drawable.ico_bus_realtime_to);
        } else {
            holder.stationIconView.setTextColor(ResourceUtil.getColor(R.color.gray_drak));
            holder.stationIconView.setBackgroundResource(R.drawable.ico_bus_realtime_station);
            holder.stationIconView.setText(String.valueOf(position + 1));
        }

        // Buses are counted per row. An empty current-station id counts as normal, any other value
        // as light. Example: three entries whose last-station id equals this station's, one with
        // an empty current id, give normal 1 and light 2.
        int normal = 0;
        int light = 0;
        for (BusRealtime realtime : realtimeList) {
            if (TextUtils.equals(realtime.getLastStationId(), station.getBusStationId())) {
                if (TextUtils.isEmpty(realtime.getCurrentStationId())) {
                    normal++;
                } else {
                    light++;
                }
            }
        }

        // Zero hides the marker but keeps its space. One shows the icon with no number. Two or
        // more also show the count.
        if (normal == 0) {
            VisibilityUtils.setInvisible(holder.busNormalLayout);
        } else if (normal == 1) {
            VisibilityUtils.setVisible(holder.busNormalLayout);
            // While busAd is active the icon loads from busAd's URL. Otherwise the icon is cleared.
            if (!AdvertisementManager.isActive(AdvertisementManager.busAd)) {
                holder.busNormalIcon.setImageURI(null);
            } else {
                holder.busNormalIcon.setImageURI(UriUtil.parseUriOrNull(AdvertisementManager.busAd.getNormalUrl()));
            }
            holder.busNormalNumber.setText(null);

        } else {
            VisibilityUtils.setVisible(holder.busNormalLayout);
            if (!AdvertisementManager.isActive(AdvertisementManager.busAd)) {
                holder.busNormalIcon.setImageURI(null);
            } else {
                holder.busNormalIcon.setImageURI(UriUtil.parseUriOrNull(AdvertisementManager.busAd.getNormalUrl()));
            }
            holder.busNormalNumber.setText(String.valueOf(normal));
        }

        // Same three cases as the normal marker, using the light URL from busAd.
        if (light == 0) {
            VisibilityUtils.setInvisible(holder.busLightLayout);
        } else if (light == 1) {
            VisibilityUtils.setVisible(holder.busLightLayout);
            if (!AdvertisementManager.isActive(AdvertisementManager.busAd)) {
                holder.busLightIcon.setImageURI(null);
            } else {
                holder.busLightIcon.setImageURI(UriUtil.parseUriOrNull(AdvertisementManager.busAd.getLightUrl()));
            }
            holder.busLightNumber.setText(null);
        } else {
            VisibilityUtils.setVisible(holder.busLightLayout);
            if (!AdvertisementManager.isActive(AdvertisementManager.busAd)) {
                holder.busLightIcon.setImageURI(null);
            } else {
                holder.busLightIcon.setImageURI(UriUtil.parseUriOrNull(AdvertisementManager.busAd.getLightUrl()));
            }
            holder.busLightNumber.setText(String.valueOf(light));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    private class ViewHolder {
        private TextView stationNameView;
        private View subwayIconView;
        private TextView stationIconView;
        private LinearLayout busLightLayout;
        private LinearLayout busNormalLayout;
        private SimpleDraweeView busLightIcon;
        private TextView busLightNumber;
        private View linkLayout;
        private SimpleDraweeView busNormalIcon;
        private TextView busNormalNumber;
    }
}

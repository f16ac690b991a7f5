// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusStationSearch): finds
// stations of the local city data by name, answered on the main looper.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalCityData;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearch {

    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }


    public void searchBusStationAsyn() {
        final BusStationQuery q = query;
        LocalCityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<BusStationItem> stations = new ArrayList<BusStationItem>();
                if (q == null || q.getQueryString().trim().isEmpty()) {
                    listener.onBusStationSearched(new BusStationResult(q, stations),
                            AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                listener.onBusStationSearched(new BusStationResult(q, search(q)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** Stations whose name contains the keyword, the same name first, each with its lines. */
    private static List<BusStationItem> search(BusStationQuery q) {
        LocalCityData data = LocalCityData.get();
        List<BusStationItem> found = new ArrayList<BusStationItem>();
        if (!data.isCity(q.getCity())) {
            return found;
        }
        for (int rank = 0; rank <= 2; rank++) {
            for (LocalCityData.Station station : data.stations) {
                if (NameMatch.rank(station.name, q.getQueryString()) == rank) {
                    found.add(data.toStationItem(station, true));
                }
            }
        }
        return found;
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): reverse
// geocoding over the places of the local city data, answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalCityData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LocalCityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                listener.onRegeocodeSearched(new RegeocodeResult(reverse(query)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** The places within the query's radius, nearest first, or the single nearest place when none is that close. */
    private static RegeocodeAddress reverse(RegeocodeQuery query) {
        LocalCityData data = LocalCityData.get();
        LatLonPoint point = query.getPoint();
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (LocalCityData.Place p : data.places) {
            PoiItem item = data.toPoiItem(p, point);
            if (item.getDistance() <= query.getRadius()) {
                pois.add(item);
            }
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        if (pois.isEmpty()) {
            LocalCityData.Place nearest = data.nearestPlace(point.getLatitude(), point.getLongitude());
            if (nearest != null) {
                pois.add(data.toPoiItem(nearest, point));
            }
        }
        return new RegeocodeAddress(pois);
    }
}

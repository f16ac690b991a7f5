// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusLineSearch): finds lines of
// the local city data by id or by name, answered on the main looper.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalCityData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }


    public void searchBusLineAsyn() {
        final BusLineQuery q = query;
        LocalCityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<BusLineItem> lines = new ArrayList<BusLineItem>();
                if (q == null || q.getQueryString().trim().isEmpty() || q.getCategory() == null) {
                    listener.onBusLineSearched(new BusLineResult(q, lines),
                            AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                listener.onBusLineSearched(new BusLineResult(q, search(q)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * By id: the line with that id. By name: lines whose name before "(" contains the keyword,
     * the same name first, then names starting with it, then the rest, each direction its own line.
     */
    private static List<BusLineItem> search(BusLineQuery q) {
        LocalCityData data = LocalCityData.get();
        List<BusLineItem> found = new ArrayList<BusLineItem>();
        if (!data.isCity(q.getCity())) {
            return found;
        }
        String keyword = q.getQueryString().trim();
        if (q.getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
            for (LocalCityData.Line line : data.lines) {
                if (line.id.equals(keyword)) {
                    found.add(data.toLineItem(line));
                }
            }
            return found;
        }
        for (int rank = 0; rank <= 2; rank++) {
            for (LocalCityData.Line line : data.lines) {
                int cut = line.name.indexOf('(');
                String name = cut < 0 ? line.name : line.name.substring(0, cut);
                if (NameMatch.rank(name, keyword) == rank) {
                    found.add(data.toLineItem(line));
                }
            }
        }
        return found;
    }
}

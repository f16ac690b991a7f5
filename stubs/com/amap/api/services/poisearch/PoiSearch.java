// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): keyword and
// category search over the places of the local city data, answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalCityData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {

    private static final int PAGE_SIZE = 20;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private boolean cityLimit;

        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        boolean getCityLimit() {
            return cityLimit;
        }

        Query copy() {
            Query q = new Query(queryString, category, city);
            q.cityLimit = cityLimit;
            return q;
        }
    }

    public static class SearchBound {
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * The bound is ignored in this stub, so a search never narrows to an area, whereas AMap's
     * PoiSearch limits its results to the bound that was set.
     */
    public void setBound(SearchBound bound) {
    }

    public void searchPOIAsyn() {
        final Query q = query == null ? null : query.copy();
        LocalCityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (q == null || (q.getQueryString().trim().isEmpty() && q.getCategory().trim().isEmpty())) {
                    listener.onPoiSearched(new PoiResult(q, new ArrayList<PoiItem>()),
                            AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                ArrayList<PoiItem> found = search(q);
                // Only the first 20 matches come back, and no other page can be asked for, while
                // AMap's Query takes a page size and a page number.
                ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(0, Math.min(PAGE_SIZE, found.size())));
                listener.onPoiSearched(new PoiResult(q, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * A place matches when every space-separated word of the keyword is in its name or address
     * and, with a category, one of the category's "|"-separated parts is in its type.
     */
    private static ArrayList<PoiItem> search(Query q) {
        LocalCityData data = LocalCityData.get();
        ArrayList<PoiItem> result = new ArrayList<PoiItem>();
        // Without cityLimit the city plays no part in this stub's matching, while AMap still
        // treats it as the preferred area.
        if (q.getCityLimit() && !data.isCity(q.getCity())) {
            return result;
        }
        String keyword = q.getQueryString().trim().toLowerCase(Locale.ROOT);
        String[] words = keyword.isEmpty() ? new String[0] : keyword.split("\\s+");
        String[] categories = q.getCategory().trim().isEmpty() ? new String[0] : q.getCategory().split("\\|");
        for (LocalCityData.Place p : data.places) {
            String name = p.name.toLowerCase(Locale.ROOT);
            String address = p.address.toLowerCase(Locale.ROOT);
            boolean ok = true;
            for (String w : words) {
                if (!name.contains(w) && !address.contains(w)) {
                    ok = false;
                    break;
                }
            }
            if (ok && categories.length > 0) {
                boolean any = false;
                for (String c : categories) {
                    if (!c.trim().isEmpty() && p.type.contains(c.trim())) {
                        any = true;
                    }
                }
                ok = any;
            }
            if (ok) {
                result.add(data.toPoiItem(p, null));
            }
        }
        return result;
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): keyword and
// category search over the places of the local city data, answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalCityData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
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
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private Query query;
    private SearchBound bound;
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

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query == null ? null : query.copy();
        final SearchBound b = bound;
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
                ArrayList<PoiItem> found = search(q, b);
                ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(0, Math.min(PAGE_SIZE, found.size())));
                listener.onPoiSearched(new PoiResult(q, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * A place matches when every space-separated word of the keyword is in its name or address
     * and, with a category, one of the category's "|"-separated parts is in its type. Exact
     * names come first, then names starting with the keyword, names containing it, then address
     * matches; with a bound, places within its range, nearest first.
     */
    private static ArrayList<PoiItem> search(Query q, SearchBound bound) {
        LocalCityData data = LocalCityData.get();
        final ArrayList<PoiItem> result = new ArrayList<PoiItem>();
        if (q.getCityLimit() && !data.isCity(q.getCity())) {
            return result;
        }
        String keyword = q.getQueryString().trim().toLowerCase(Locale.ROOT);
        String[] words = keyword.isEmpty() ? new String[0] : keyword.split("\\s+");
        String[] categories = q.getCategory().trim().isEmpty() ? new String[0] : q.getCategory().split("\\|");
        final List<Integer> ranks = new ArrayList<Integer>();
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
            if (!ok) {
                continue;
            }
            PoiItem item = data.toPoiItem(p, bound == null ? null : bound.getCenter());
            if (bound != null && item.getDistance() > bound.getRange()) {
                continue;
            }
            int rank;
            if (bound != null) {
                rank = item.getDistance();
            } else if (name.equals(keyword)) {
                rank = 0;
            } else if (!keyword.isEmpty() && name.startsWith(keyword)) {
                rank = 1;
            } else if (name.contains(keyword)) {
                rank = 2;
            } else {
                rank = 3;
            }
            ranks.add(rank);
            result.add(item);
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < result.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int c = Integer.compare(ranks.get(a), ranks.get(b));
                return c != 0 ? c : Integer.compare(a, b);
            }
        });
        ArrayList<PoiItem> sorted = new ArrayList<PoiItem>();
        for (int i : order) {
            sorted.add(result.get(i));
        }
        return sorted;
    }
}

/*
 * Runs asynchronous AMap bus searches in the current city taken from LocationStore and reports
 * each outcome through SearchCallback as a list of BusTypeItem. Station search keeps only stations
 * that have at least one line and whose name lacks the subway word. Line-id search de-duplicates
 * lines through BusLineConverter, while line-name search returns lines as found. When a line-name
 * search returns nothing, it falls back to a station search whose items carry a count of distinct
 * lines. Every path calls the callback exactly once, possibly with an empty list.
 */
package com.dalrolix.furong.bus.common.search;

import android.app.Activity;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站搜索工具（搜站、搜线路、搜线名）。
 */
public class BusStationSearcher {

    /**
     * Receives the request's keyword together with its result items, so an empty list means the
     * search failed or matched nothing.
     */
    public interface SearchCallback {
        /** @param keyword 搜索关键字 @param items 转换后的列表项 */
        void onResult(String keyword, List<BusTypeItem> items);
    }

    public static void searchStations(Activity activity, String keyword, final SearchCallback callback) {
        // The city code is read when the search starts, so a later change in LocationStore does
        // not affect a search that is already running.
        BusStationQuery query = new BusStationQuery(keyword, LocationStore.getInstance().getCityCode());
        BusStationSearch search = new BusStationSearch(activity, query);
        search.setOnBusStationSearchListener(new BusStationSearch.OnBusStationSearchListener() {
            @Override
            public void onBusStationSearched(BusStationResult result, int rCode) {
                ArrayList<BusTypeItem> items = new ArrayList<>();
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getBusStations() != null && !result.getBusStations().isEmpty()) {
                    for (BusStationItem station : result.getBusStations()) {
                        // Stations whose name contains the Chinese word for subway are dropped,
                        // and so are stations with no lines, so a result made up only of such
                        // stations gives an empty list.
                        if (station.getBusLineItems().isEmpty() || station.getBusStationName().contains("地铁")) {
                            continue;
                        }
                        BusTypeItem item = new BusTypeItem();
                        item.setType(1);
                        item.setStation(station);
                        items.add(item);
                    }
                }
                // The searched keyword is handed back, also when the search fails with no result, so
                // the caller can match it to the request that produced it when several searches
                // overlap.
                callback.onResult(keyword, items);
            }
        });
        search.searchBusStationAsyn();
    }

    public static void searchLineById(Activity activity, String keyword, final SearchCallback callback) {
        BusLineQuery query = new BusLineQuery(keyword, BusLineQuery.SearchType.BY_LINE_ID, LocationStore.getInstance().getCityCode());
        BusLineSearch search = new BusLineSearch(activity, query);
        search.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult result, int rCode) {
                List<BusTypeItem> items = new ArrayList<>();
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getBusLines() != null && !result.getBusLines().isEmpty()) {
                    // toUniqueLineItems also drops non-bus lines and lines missing an endpoint, so
                    // even a successful search can produce an empty list.
                    items.addAll(BusLineConverter.toUniqueLineItems(result.getBusLines()));
                }
                callback.onResult(keyword, items);
            }
        });
        search.searchBusLineAsyn();
    }

    public static void searchLineByName(Activity activity, String keyword, final SearchCallback callback) {
        BusLineQuery query = new BusLineQuery(keyword, BusLineQuery.SearchType.BY_LINE_NAME, LocationStore.getInstance().getCityCode());
        BusLineSearch search = new BusLineSearch(activity, query);
        search.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult result, int rCode) {
                List<BusTypeItem> items = new ArrayList<>();
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getBusLines() != null && !result.getBusLines().isEmpty()) {
                    items.addAll(BusLineConverter.toLineItems(result.getBusLines()));
                }
                if (!items.isEmpty()) {
                    // This path reports the query string read back from the result instead of the
                    // captured keyword. result cannot be null here, because items is non-empty
                    // only after the null check has passed.
                    callback.onResult(result.getQuery().getQueryString(), items);
                } else {
                    /* 搜不到线路 → 降级搜站 */
                    BusStationQuery stationQuery = new BusStationQuery(keyword, LocationStore.getInstance().getCityCode());
                    // The fallback runs only after the line search fails or returns nothing, so in
                    // that case the caller waits for two network round trips.
                    BusStationSearch stationSearch = new BusStationSearch(activity, stationQuery);
                    stationSearch.setOnBusStationSearchListener(new BusStationSearch.OnBusStationSearchListener() {
                        @Override
                        public void onBusStationSearched(BusStationResult stationResult, int stationRCode) {
                            ArrayList<BusTypeItem> stationItems = new ArrayList<>();
                            if (stationRCode == AMapException.CODE_AMAP_SUCCESS && stationResult != null && stationResult.getBusStations() != null && !stationResult.getBusStations().isEmpty()) {
                                for (BusStationItem station : stationResult.getBusStations()) {
                                    if (station.getBusLineItems().isEmpty() || station.getBusStationName().contains("地铁")) {
                                        continue;
                                    }
                                    List<BusTypeItem> lineItems = BusLineConverter.toUniqueLineItems(station.getBusLineItems());
                                    if (!lineItems.isEmpty()) {
                                        BusTypeItem item = new BusTypeItem();
                                        item.setType(1);
                                        item.setStation(station);
                                        item.setInfo(ResourceUtil.getString(R.string.bus_search_pass_number, lineItems.size()));
                                        stationItems.add(item);
                                    }
                                }
                            }
                            callback.onResult(keyword, stationItems);
                        }
                    });
                    stationSearch.searchBusStationAsyn();
                }
            }
        });
        search.searchBusLineAsyn();
    }
}

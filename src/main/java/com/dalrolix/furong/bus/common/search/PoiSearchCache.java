/*
 * Keeps, per city code, the subway station POIs returned by one AMap keyword search, so station
 * names can later be checked against them without a new request. prefetchSubwayStations starts the
 * search unless the city is already cached, and the single lazily created listener instance stores
 * successful results. Until that callback arrives, getCachedPois returns null and hasStation
 * returns false.
 */
package com.dalrolix.furong.bus.common.search;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.session.LocationStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POI 搜索缓存，按城市缓存地铁站 POI 数据供多次查询使用。
 */
public class PoiSearchCache implements PoiSearch.OnPoiSearchListener {

    /**
     * Created lazily and kept as a static field; entries are only ever added, at most one per city
     * code.
     */
    private static Map<String, List<PoiItem>> cache;
    private static OnPoiSearchListener sharedListener;

    private static Map<String, List<PoiItem>> getCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
        return cache;
    }

    private static OnPoiSearchListener getSharedListener() {
        if (sharedListener == null) {
            sharedListener = new PoiSearchCache();
        }
        return sharedListener;
    }

    /** 预取城市地铁站数据并缓存 */
    public static void prefetchSubwayStations(String cityCode) {
        // A city whose search is still in flight is not yet a key, so calling again before the
        // callback arrives starts a second search.
        if (getCache().containsKey(cityCode)) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query("地铁", "地铁站", cityCode);
        query.setCityLimit(true);
        PoiSearch search = new PoiSearch(BaseApplication.getInstance(), query);
        search.setOnPoiSearchListener(getSharedListener());
        search.searchPOIAsyn();
    }

    public static List<PoiItem> getCachedPois(String cityCode) {
        return getCache().get(cityCode);
    }

    /** 检查名称是否存在于当前城市的地铁站缓存中 */
    public static boolean hasStation(String name) {
        List<PoiItem> list = getCachedPois(LocationStore.getInstance().getCityCode());
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (PoiItem item : list) {
            String title = stripBracketSuffix(item.getTitle());
            if (title.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static String stripBracketSuffix(String name) {
        int idx = name.indexOf("(");
        if (idx != -1) {
            return name.substring(0, idx);
        }
        return name;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only code 1000 fills the cache. The key is the city from the result's query, which is the
        // code prefetch passed in.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result.getPois() != null && !result.getPois().isEmpty()) {
            getCache().put(result.getQuery().getCity(), result.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // no-op
    }
}

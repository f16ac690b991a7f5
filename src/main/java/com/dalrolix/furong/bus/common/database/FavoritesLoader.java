/*
 * Reads every favorite row through BusDataProvider, newest id first, and turns each row into a
 * BusTypeItem that is grouped in the caller's sparse array by its flag column. The type column
 * decides whether the stored id and name become a bus line (0) or a bus station (1). Any other
 * type leaves the item with only its info and type set.
 */
package com.dalrolix.furong.bus.common.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.util.SparseArrayCompat;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.dalrolix.furong.bus.common.model.BusTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交收藏（站点 / 线路）的读取工具。
 */
public class FavoritesLoader {

    /**
     * 加载全部收藏到 SparseArrayCompat 中，按收藏标记分组。
     *
     * @param data  按收藏标记分组的收藏列表
     * @param cr    ContentResolver
     */
    public static void loadFavorites(SparseArrayCompat<List<BusTypeItem>> data, ContentResolver cr) {
        Cursor cursor = cr.query(BusDataProvider.CONTENT_URI, null, null, null, BaseColumns._ID + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column names are used exactly as spelled here, so they must match the
                // table's columns.
                String collectId = cursor.getString(cursor.getColumnIndex("favorties_id"));
                String collectInfo = cursor.getString(cursor.getColumnIndex("favorties_info"));
                String collectName = cursor.getString(cursor.getColumnIndex("favorties_name"));
                int collectType = cursor.getInt(cursor.getColumnIndex("favorties_type"));
                int collectFlag = cursor.getInt(cursor.getColumnIndex("favorties_flag"));

                BusTypeItem item = new BusTypeItem();
                item.setInfo(collectInfo);
                item.setType(collectType);

                switch (collectType) {
                    case 0: {
                        BusLineItem lineItem = new BusLineItem();
                        lineItem.setBusLineId(collectId);
                        lineItem.setBusLineName(collectName);
                        item.setLine(lineItem);
                        break;
                    }
                    case 1: {
                        BusStationItem stationItem = new BusStationItem();
                        stationItem.setBusStationId(collectId);
                        stationItem.setBusStationName(collectName);
                        item.setStation(stationItem);
                        break;
                    }
                }

                // Items are appended to any list already stored under the flag, so calling this
                // twice on the same array duplicates entries. For example, two rows with flag 3
                // end up in one list of two, in descending id order.
                List<BusTypeItem> list = data.get(collectFlag);
                if (null == list) {
                    list = new ArrayList<>();
                }
                list.add(item);
                data.put(collectFlag, list);
            }
            cursor.close();
        }
    }
}

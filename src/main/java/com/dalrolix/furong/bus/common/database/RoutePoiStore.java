/*
 * Keeps a history of single searched places in the route_poi table, storing each place's name,
 * address and coordinates. Reading rebuilds each row as a PoiInfoVo wrapped in a BusTypeItem of
 * type 2, newest first. Saving replaces any earlier row with the same name, so a place appears
 * only once and moves to the top.
 */
package com.dalrolix.furong.bus.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.database.DalrolixDbHelper;
import com.dalrolix.furong.common.model.PoiInfoVo;

import java.util.ArrayList;

/**
 * 单个地点（PoiInfoVo）的搜索历史。
 */
public class RoutePoiStore {

    public static ArrayList<BusTypeItem> queryRoutePois() {
        ArrayList<BusTypeItem> array = new ArrayList<>();
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query("route_poi", null, null, null, null, null, BaseColumns._ID + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String poiName = cursor.getString(cursor.getColumnIndex("poi_name"));
                String poiAddress = cursor.getString(cursor.getColumnIndex("poi_address"));
                double poiLat = cursor.getDouble(cursor.getColumnIndex("poi_lat"));
                double poiLng = cursor.getDouble(cursor.getColumnIndex("poi_lng"));

                PoiInfoVo poiInfo = new PoiInfoVo(poiName, poiAddress, poiLat, poiLng);
                BusTypeItem item = new BusTypeItem();
                item.setPoiInfoVo(poiInfo);
                // Type 2 marks a place entry, as distinct from the line (0) and station (1) items
                // that FavoritesLoader builds.
                item.setType(2);
                array.add(item);
            }
            cursor.close();
        }
        db.close();
        return array;
    }

    public static void clearRoutePois() {
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
        db.delete("route_poi", null, null);
        db.close();
    }

    public static void saveRoutePoi(BusTypeItem item) {
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("poi_name", item.getPoiInfoVo().getName());
        values.put("poi_address", item.getPoiInfoVo().getAddress());
        values.put("poi_lat", item.getPoiInfoVo().getLat());
        values.put("poi_lng", item.getPoiInfoVo().getLng());

        // Deleting by name before inserting gives the new row a higher _ID, so queryRoutePois,
        // which sorts by _ID descending, lists it first. A place with the same name but a
        // different address is also replaced.
        db.delete("route_poi", "poi_name = ? ",
                new String[]{item.getPoiInfoVo().getName()});
        db.insert("route_poi", null, values);
        db.close();
    }
}

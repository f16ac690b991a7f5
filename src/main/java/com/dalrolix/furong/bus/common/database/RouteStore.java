/*
 * Stores the history of origin-to-destination route searches in the route table, with one row
 * holding both endpoints' names, addresses and coordinates. queryRoutes rebuilds each row into a
 * BusRoute of two PoiInfoVo objects, newest first. saveRoute keeps one row per pair of endpoint
 * names, and clearRoutes empties the table.
 */
package com.dalrolix.furong.bus.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dalrolix.furong.bus.common.model.BusRoute;
import com.dalrolix.furong.common.database.DalrolixDbHelper;
import com.dalrolix.furong.common.model.PoiInfoVo;

import java.util.ArrayList;

/**
 * 路线存储（起点→终点的搜索历史）。
 */
public class RouteStore {

    public static ArrayList<BusRoute> queryRoutes() {
        ArrayList<BusRoute> array = new ArrayList<>();
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getReadableDatabase();
        // Sorting by _ID descending puts the most recently inserted route first; saveRoute relies
        // on this to move a repeated route to the top.
        Cursor cursor = db.query("route", null, null, null, null, null, BaseColumns._ID + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String fromName = cursor.getString(cursor.getColumnIndex("from_name"));
                String fromAddress = cursor.getString(cursor.getColumnIndex("from_address"));
                double fromLat = cursor.getDouble(cursor.getColumnIndex("from_lat"));
                double fromLng = cursor.getDouble(cursor.getColumnIndex("from_lng"));

                String toName = cursor.getString(cursor.getColumnIndex("to_name"));
                String toAddress = cursor.getString(cursor.getColumnIndex("to_address"));
                double toLat = cursor.getDouble(cursor.getColumnIndex("to_lat"));
                double toLng = cursor.getDouble(cursor.getColumnIndex("to_lng"));

                PoiInfoVo fromPoi = new PoiInfoVo(fromName, fromAddress, fromLat, fromLng);
                PoiInfoVo toPoi = new PoiInfoVo(toName, toAddress, toLat, toLng);

                BusRoute route = new BusRoute(fromPoi, toPoi);
                array.add(route);
            }
            cursor.close();
        }
        db.close();
        return array;
    }

    public static void clearRoutes() {
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
        db.delete("route", null, null);
        db.close();
    }

    public static void saveRoute(BusRoute route) {
        SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();

        // The route must have non-null from and to objects, because each getter's result is
        // dereferenced directly.
        values.put("from_name", route.getFrom().getName());
        values.put("from_address", route.getFrom().getAddress());
        values.put("from_lat", route.getFrom().getLat());
        values.put("from_lng", route.getFrom().getLng());
        values.put("to_name", route.getTo().getName());
        values.put("to_address", route.getTo().getAddress());
        values.put("to_lat", route.getTo().getLat());
        values.put("to_lng", route.getTo().getLng());

        // The pair match is directional: saving A to B removes an earlier A to B row but leaves a
        // B to A row. Addresses and coordinates play no part in the match.
        db.delete("route", "from_name = ? and to_name = ?",
                new String[]{route.getFrom().getName(), route.getTo().getName()});
        db.insert("route", null, values);
        db.close();
    }
}

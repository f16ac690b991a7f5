/*
 * Keeps a history of places in the history_poi table of the shared database helper. Each method
 * opens the database, does one query, delete or insert, and closes it again. getHistory reads rows
 * by descending _id. saveHistory deletes rows with the same name before inserting, so a place
 * saved again gets a fresh row instead of a duplicate.
 */
package com.dalrolix.furong.taxi.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrolix.furong.common.database.DalrolixDbHelper;
import com.dalrolix.furong.common.model.PoiInfoVo;

import java.util.ArrayList;

public class TaxiPoiHistory {

	public static ArrayList<PoiInfoVo> getHistory() {
		ArrayList<PoiInfoVo> list = new ArrayList<PoiInfoVo>();
		SQLiteDatabase db = DalrolixDbHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.query("history_poi", null, null, null,
				null, null, "_id DESC");
		// A null cursor gives an empty list, not an error.
		if (cursor != null) {
		    while (cursor.moveToNext()) {
		        String name = cursor.getString(cursor.getColumnIndex("name"));
		        String address = cursor.getString(cursor.getColumnIndex("address"));
		        double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
		        double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
		        // Each row becomes a PoiInfoVo of name, address, latitude and longitude, the same
		        // four fields saveHistory writes.
		        list.add(new PoiInfoVo(name, address, lat, lng));
		    }
		
		    cursor.close();
		}

		db.close();
		
		return list;
	}
	
	public static void clearHistory() {
		SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
		// A null where clause and null arguments delete every row in the table.
		db.delete("history_poi", null, null);
		db.close();
	}
	
	public static void saveHistory(PoiInfoVo poi) {
		// If the name is null, the delete with "name = ?" matches no row, so the insert can add a
		// second entry with no name.
		SQLiteDatabase db = DalrolixDbHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", poi.getName());
		values.put("address", poi.getAddress());
		values.put("lat", poi.getLat());
		values.put("lng", poi.getLng());
		// replace any older entry with the same name so the newest one comes first
		db.delete("history_poi", "name = ?", new String[]{poi.getName()});
		db.insert("history_poi", null, values);
		db.close();
	}
}

/*
 * Reads city rows from a SQLite database and turns each row's four text columns into a City. Both
 * queries go through query, which opens the database with the helper stored by the constructor and
 * closes both the cursor and the database before returning, even when reading fails. A CityDao
 * must be constructed once before the static methods are called.
 */
package com.dalrolix.furong.ticket.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CityDao {

    private static final String COLUMNS = "name, pinyin, english_name, sort_key";

    private static CityDbHelper dbHelper;

    public CityDao(CityDbHelper helper) {
        dbHelper = helper;
    }

    public static List<City> getHotCities() {
        return query("SELECT " + COLUMNS + " FROM city WHERE hot = ? ORDER BY _id", new String[]{"1"});
    }

    public static List<City> getAllCities() {
        return query("SELECT " + COLUMNS + " FROM city ORDER BY pinyin", null);
    }

    private static List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return cities;
    }
}

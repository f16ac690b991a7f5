/*
 * Opens city.db by absolute path on every call in read-only mode, so each caller gets a new
 * database object and must close it, as CityDao does.
 */
package com.dalrolix.furong.ticket.data;

import android.database.sqlite.SQLiteDatabase;

import com.dalrolix.furong.ticket.frame.ui.TicketCityActivity;

import java.io.File;

/**
 * 打开 TicketCityActivity.hotCityDir 下拷贝好的 city.db, 用时才打开
 */
public class CityDbHelper {

    public SQLiteDatabase getReadableDatabase() {
        String path = new File(TicketCityActivity.hotCityDir, "city.db").getAbsolutePath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }
}

/*
 * Opens the app's SQLite database dalrolix.db and defines four tables: saved routes, route points,
 * bus favorites and history addresses. getInstance lazily builds one shared helper bound to the
 * application context. onCreate builds the tables on first open. On an upgrade to a newer
 * DATABASE_VERSION, onUpgrade drops all four tables and builds them again, so every stored row is
 * lost.
 */
package com.dalrolix.furong.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrolix.furong.base.BaseApplication;

public class DalrolixDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "dalrolix.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which wipes all tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Created on the first getInstance call; the public constructor still lets callers make
     * separate helpers.
     */
    private static DalrolixDbHelper instance;

    public DalrolixDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DalrolixDbHelper getInstance() {
        if (instance == null) {
            instance = new DalrolixDbHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    private void createTables(SQLiteDatabase db) {

        // Each route keeps a required name plus an optional address and coordinates for both ends;
        // coordinates default to 0 when not given.
        String sqlCreateDbGoTo = "create table if not exists route("
                + "_id integer primary key autoincrement," + "from_name text not null,"
                + "from_address text," + "from_lat double default 0," + "from_lng double default 0,"
                + "to_name text not null," + "to_address text,"
                + "to_lat double default 0," + "to_lng double default 0" + ");";

        String sqlCreateDbPoi = "create table if not exists route_poi("
                + "_id integer primary key autoincrement," + "poi_name text not null,"
                + "poi_address text," + "poi_lat double default 0,"
                + "poi_lng double default 0);";

        // 公交收藏夹数据库
        String sqlCreateBusFavorites = "create table if not exists bus_favorites("
                + "_id integer primary key autoincrement,"
                + "favorties_id text,"
                + "favorties_name text not null,"
                + "favorties_info text ,"
                + "favorties_type integer,"
                + "favorties_flag integer);";

        // 历史地址数据库
        String sqlCreateDbHistoryPoi = "create table if not exists history_poi("
                + "_id integer primary key autoincrement,"
                + "name text not null,"
                + "address text,"
                + "lat double default 0,"
                + "lng double default 0);";

        // Every statement uses "if not exists", so running this again over existing tables changes
        // nothing.
        db.execSQL(sqlCreateDbGoTo);
        db.execSQL(sqlCreateDbPoi);
        db.execSQL(sqlCreateBusFavorites);
        db.execSQL(sqlCreateDbHistoryPoi);
    }

    private String dropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Drops the same four tables createTables makes; a new table must be added to both methods, or
     * it survives upgrades or is never rebuilt.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL(dropTableSql("route"));
        db.execSQL(dropTableSql("route_poi"));
        db.execSQL(dropTableSql("bus_favorites"));
        db.execSQL(dropTableSql("history_poi"));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no step-by-step migration; oldVersion and newVersion are ignored, and the drop
        // must come before the create or the old tables would remain.
        dropTables(db);
        createTables(db);
    }
}

/*
 * Keeps two app settings in the application's default SharedPreferences: a first-boot flag and a
 * bus refresh value. A lazily created, synchronized instance holds the preferences, and each
 * setter writes to disk at once with commit.
 */
package com.dalrolix.furong.common.session;

import android.content.SharedPreferences;

import com.dalrolix.furong.base.BaseApplication;

/**
 * 
 * 用于保持App 一些基本设置
 * 
 * 
 */
public class AppSettings {
    private SharedPreferences prefs;
    private static AppSettings instance;

    private AppSettings() {
        prefs = BaseApplication.getDefaultPreferences();
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public void setFirstBoot(boolean isFirst) {
        prefs.edit().putBoolean("firstBoot", isFirst).commit();
    }

    public boolean isFirstBoot() {
        // Reads true until setFirstBoot(false) has been stored.
        return prefs.getBoolean("firstBoot", true);
    }

    public int getBusRefresh() {
        // Falls back to 30 when nothing has been saved.
        return prefs.getInt("bus_refresh", 30);
    }

    public void setBusRefresh(int refresh) {
        prefs.edit().putInt("bus_refresh", refresh).commit();
    }
}

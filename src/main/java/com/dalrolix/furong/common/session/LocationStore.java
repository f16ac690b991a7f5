/*
 * Holds the user's last known city, city code and coordinates, plus an optional fixed point and a
 * current place. The constructor seeds values from the default preferences keys mLat, mLng, city
 * and cityCode. updateFromLocation overwrites them from an AMapLocation but writes nothing back to
 * preferences. The effective getters use the fixed coordinates whenever those are not zero.
 */
package com.dalrolix.furong.common.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util2.DeviceUtils;

public class LocationStore {
    private static LocationStore instance;
    private PoiInfoVo currentPoi;
    public static boolean locationEnabled = true;
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());

    private String city;
    private String cityCode;
    private double latitude;
    private double longitude;

    /**
     * A value of exactly 0 means not set. Each axis is checked on its own, so setting only
     * fixedLat gives the fixed latitude with the live longitude.
     */
    private double fixedLat;
    private double fixedLng;

    private LocationStore() {
        // Stored as floats and widened to double, so they hold float precision only.
        latitude = prefs.getFloat("mLat", 0);
        longitude = prefs.getFloat("mLng", 0);
        city = prefs.getString("city", "长沙");
        cityCode = prefs.getString("cityCode", "0731");
    }

    public static LocationStore getInstance() {
        if (instance == null) {
            instance = new LocationStore();
        }
        return instance;
    }

    public void updateFromLocation(AMapLocation l) {
        // Values are taken as the location reports them; getCity trims a trailing 市 when reading.
        city = l.getCity();
        cityCode = l.getCityCode();
        latitude = l.getLatitude();
        longitude = l.getLongitude();
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getEffectiveLatitude() {
        if (fixedLat == 0) {
            return latitude;
        }
        return fixedLat;
    }

    public double getEffectiveLongitude() {
        if (fixedLng == 0) {
            return longitude;
        }
        return fixedLng;
    }

    public void setFixedLat(double fixedLat) {
        this.fixedLat = fixedLat;
    }

    public void setFixedLng(double fixedLng) {
        this.fixedLng = fixedLng;
    }

    public double getLongitude() {
        return longitude;
    }

    public PoiInfoVo getCurrentPoi() {
        return currentPoi;
    }

    public void setCurrentPoi(PoiInfoVo currentPoi) {
        this.currentPoi = currentPoi;
    }

    public String getCity() {
        // For example, "长沙市" comes back as "长沙"; a null or empty city falls back to "长沙".
        if (city == null || TextUtils.isEmpty(city)) {
            return "长沙";
        }
        if (city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    public String getCityCode() {
        // Only null triggers the fallback; an empty code from a location is returned as is. The
        // chosen fallback is cached in the field.
        if (cityCode == null) {
            if (DeviceUtils.isEmulator()) {
                cityCode = "0731";
            } else {
                cityCode = "";
            }
        }
        return cityCode;
    }

    public boolean hasCurrentPoi() {
        return currentPoi != null;
    }

}

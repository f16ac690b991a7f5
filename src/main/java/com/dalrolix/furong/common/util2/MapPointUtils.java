/*
 * Converts between AMap's map and search coordinate types field by field, and rejects coordinates
 * that are NaN, out of range, or exactly 0,0.
 */
package com.dalrolix.furong.common.util2;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图坐标(LatLng)与搜索坐标(LatLonPoint)的转换和校验
 */
public class MapPointUtils {

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
        // A null input yields an empty list rather than null, and element order is kept.
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        if (points != null) {
            for (LatLonPoint point : points) {
                list.add(toLatLng(point));
            }
        }
        return list;
    }

    public static boolean isValidLatLng(LatLng latLng) {
        return latLng != null && isValidCoordinate(latLng.latitude, latLng.longitude);
    }

    /**
     * 0,0 表示尚未取得坐标, 也算无效
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        // NaN fails every comparison, so it has to be rejected before the range check.
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return false;
        }
        // The bounds are inclusive, so lat 90 with lng -180 is still valid.
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            return false;
        }
        // Only the exact pair is rejected; lat 0 with lng 10 passes.
        return !(lat == 0 && lng == 0);
    }
}

/*
 * Holds a place's name, address and coordinates. It can be built from a location fix, a POI search
 * result, a saved address message, another instance or raw values. The converting constructors
 * turn null strings into empty ones, and the Parcelable methods carry all four fields.
 */
package com.dalrolix.furong.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dalrolix.tcp.protocol.nano.Pojo;

/**
 * 一个地点: 名称、地址和经纬度
 */
public class PoiInfoVo implements Parcelable {

    private String name;
    private String address;
    private double lat;
    private double lng;

    public PoiInfoVo() {
        // The default place has an empty name and address at coordinates 0, 0.
        this("", "", 0, 0);
    }

    /**
     * Unlike the converting constructors, this one stores the strings as given, null included.
     */
    public PoiInfoVo(String name, String address, double lat, double lng) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public PoiInfoVo(PoiInfoVo other) {
        // Copies the four fields of other, which must not be null.
        this(other.name, other.address, other.lat, other.lng);
    }

    /**
     * 定位结果: 有POI名时用POI名, 否则用地址
     */
    public PoiInfoVo(AMapLocation location) {
        // When the location has no POI name, the address also serves as the name, so name and
        // address come out equal.
        this(TextUtils.isEmpty(location.getPoiName()) ? nonNull(location.getAddress()) : location.getPoiName(),
                nonNull(location.getAddress()), location.getLatitude(), location.getLongitude());
    }

    public PoiInfoVo(PoiItem item) {
        this.name = nonNull(item.getTitle());
        this.address = nonNull(item.getSnippet());
        LatLonPoint point = item.getLatLonPoint();
        // Without a point, lat and lng keep their default of 0.
        if (point != null) {
            this.lat = point.getLatitude();
            this.lng = point.getLongitude();
        }
    }

    public PoiInfoVo(Pojo.UsuallyAddr addr) {
        this(nonNull(addr.name), nonNull(addr.address), addr.lat, addr.lng);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getLatLng() {
        // Returns a new LatLng on every call.
        return new LatLng(lat, lng);
    }

    public void setLatLng(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<PoiInfoVo> CREATOR = new Creator<PoiInfoVo>() {
        @Override
        public PoiInfoVo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads happen in the order
            // writeToParcel wrote them.
            return new PoiInfoVo(in.readString(), in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public PoiInfoVo[] newArray(int size) {
            return new PoiInfoVo[size];
        }
    };
}

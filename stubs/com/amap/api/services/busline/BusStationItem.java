// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusStationItem).
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusStationItem implements Parcelable {

    private String busStationId;
    private String busStationName;
    private LatLonPoint latLonPoint;
    private List<BusLineItem> busLineItems = new ArrayList<BusLineItem>();

    public BusStationItem() {
    }

    public String getBusStationId() {
        return busStationId;
    }

    public void setBusStationId(String busStationId) {
        this.busStationId = busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public void setBusStationName(String busStationName) {
        this.busStationName = busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }

    public void setBusLineItems(List<BusLineItem> busLineItems) {
        this.busLineItems = busLineItems;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusStationItem)) {
            return false;
        }
        String id = ((BusStationItem) o).busStationId;
        return busStationId == null ? id == null : busStationId.equals(id);
    }

    @Override
    public int hashCode() {
        return busStationId == null ? 0 : busStationId.hashCode();
    }

    @Override
    public String toString() {
        return "BusStationName: " + busStationName + " LatLonPoint: " + latLonPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busStationId);
        dest.writeString(busStationName);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeTypedList(busLineItems);
    }

    protected BusStationItem(Parcel in) {
        busStationId = in.readString();
        busStationName = in.readString();
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
        busLineItems = in.createTypedArrayList(BusLineItem.CREATOR);
    }

    public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
        @Override
        public BusStationItem createFromParcel(Parcel in) {
            return new BusStationItem(in);
        }

        @Override
        public BusStationItem[] newArray(int size) {
            return new BusStationItem[size];
        }
    };
}

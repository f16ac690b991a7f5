// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusLineItem).
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusLineItem implements Parcelable {

    private String busLineId;
    private String busLineName;
    private String busLineType;
    private String originatingStation;
    private String terminalStation;
    private Date firstBusTime;
    private Date lastBusTime;
    private float totalPrice;
    private List<BusStationItem> busStations = new ArrayList<BusStationItem>();

    public BusLineItem() {
    }

    public String getBusLineId() {
        return busLineId;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusLineType() {
        return busLineType;
    }

    public void setBusLineType(String busLineType) {
        this.busLineType = busLineType;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        this.originatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public void setFirstBusTime(Date firstBusTime) {
        this.firstBusTime = firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }

    public void setLastBusTime(Date lastBusTime) {
        this.lastBusTime = lastBusTime;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public void setBusStations(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusLineItem)) {
            return false;
        }
        String id = ((BusLineItem) o).busLineId;
        return busLineId == null ? id == null : busLineId.equals(id);
    }

    @Override
    public int hashCode() {
        return busLineId == null ? 0 : busLineId.hashCode();
    }

    @Override
    public String toString() {
        return busLineName + " " + firstBusTime + "-" + lastBusTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineId);
        dest.writeString(busLineName);
        dest.writeString(busLineType);
        dest.writeString(originatingStation);
        dest.writeString(terminalStation);
        dest.writeLong(firstBusTime == null ? Long.MIN_VALUE : firstBusTime.getTime());
        dest.writeLong(lastBusTime == null ? Long.MIN_VALUE : lastBusTime.getTime());
        dest.writeFloat(totalPrice);
        dest.writeTypedList(busStations);
    }

    protected BusLineItem(Parcel in) {
        busLineId = in.readString();
        busLineName = in.readString();
        busLineType = in.readString();
        originatingStation = in.readString();
        terminalStation = in.readString();
        long first = in.readLong();
        firstBusTime = first == Long.MIN_VALUE ? null : new Date(first);
        long last = in.readLong();
        lastBusTime = last == Long.MIN_VALUE ? null : new Date(last);
        totalPrice = in.readFloat();
        busStations = in.createTypedArrayList(BusStationItem.CREATOR);
    }

    public static final Creator<BusLineItem> CREATOR = new Creator<BusLineItem>() {
        @Override
        public BusLineItem createFromParcel(Parcel in) {
            return new BusLineItem(in);
        }

        @Override
        public BusLineItem[] newArray(int size) {
            return new BusLineItem[size];
        }
    };
}

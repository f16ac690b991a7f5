/*
 * Wraps one entry of a mixed bus list that can carry a line, a station or a place, and lets it
 * travel between components as a Parcelable. Identity for equals and hashCode comes from the line
 * id or station id chosen by type, so items of any other type equal only themselves.
 */
package com.dalrolix.furong.bus.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.dalrolix.furong.common.model.PoiInfoVo;

/**
 * 公交列表项：type 0 线路，1 站点，2 地点。
 */
public class BusTypeItem implements Parcelable {

    private int type;
    private String info;
    private BusLineItem line;
    private BusStationItem station;
    private PoiInfoVo poiInfoVo;

    public BusTypeItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected BusTypeItem(Parcel in) {
        type = in.readInt();
        info = in.readString();
        line = in.readParcelable(BusLineItem.class.getClassLoader());
        station = in.readParcelable(BusStationItem.class.getClassLoader());
        poiInfoVo = in.readParcelable(PoiInfoVo.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public BusLineItem getLine() {
        return line;
    }

    public void setLine(BusLineItem line) {
        this.line = line;
    }

    public BusStationItem getStation() {
        return station;
    }

    public void setStation(BusStationItem station) {
        this.station = station;
    }

    public PoiInfoVo getPoiInfoVo() {
        return poiInfoVo;
    }

    public void setPoiInfoVo(PoiInfoVo poiInfoVo) {
        this.poiInfoVo = poiInfoVo;
    }

    /**
     * Picks the id that matches type: the line id for 0 and the station id for 1. Any other type,
     * or a missing line or station, yields null.
     */
    private String getId() {
        switch (type) {
            case 0:
                return line == null ? null : line.getBusLineId();
            case 1:
                return station == null ? null : station.getBusStationId();
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BusTypeItem)) {
            return false;
        }
        BusTypeItem other = (BusTypeItem) o;
        String id = getId();
        // A null id never matches, so two type 2 items, or two items with no line or station, are
        // unequal unless they are the same object. A line and a station with the same id string
        // still differ by type.
        return type == other.type && id != null && id.equals(other.getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // Uses the same id as equals, so equal items hash alike; an item with a null id hashes to
        // 31 * type, e.g. 62 for type 2.
        return 31 * type + (id == null ? 0 : id.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(info);
        dest.writeParcelable(line, flags);
        dest.writeParcelable(station, flags);
        dest.writeParcelable(poiInfoVo, flags);
    }

    public static final Creator<BusTypeItem> CREATOR = new Creator<BusTypeItem>() {
        @Override
        public BusTypeItem createFromParcel(Parcel in) {
            return new BusTypeItem(in);
        }

        @Override
        public BusTypeItem[] newArray(int size) {
            return new BusTypeItem[size];
        }
    };
}

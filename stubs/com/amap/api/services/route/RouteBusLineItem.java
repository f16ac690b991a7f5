// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteBusLineItem): one ride of a
// bus route, from the departure to the arrival station.
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem extends BusLineItem {

    private BusStationItem departureBusStation;
    private BusStationItem arrivalBusStation;
    private List<BusStationItem> passStations = new ArrayList<BusStationItem>();
    private List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    RouteBusLineItem() {
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    void setDepartureBusStation(BusStationItem station) {
        departureBusStation = station;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    void setArrivalBusStation(BusStationItem station) {
        arrivalBusStation = station;
    }

    /** The stations between departure and arrival. */
    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    void setPassStations(List<BusStationItem> stations) {
        passStations = stations;
    }

    public int getPassStationNum() {
        return passStations.size();
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(departureBusStation, flags);
        dest.writeParcelable(arrivalBusStation, flags);
        dest.writeTypedList(passStations);
        dest.writeTypedList(polyline);
    }

    protected RouteBusLineItem(Parcel in) {
        super(in);
        ClassLoader loader = BusStationItem.class.getClassLoader();
        departureBusStation = in.readParcelable(loader);
        arrivalBusStation = in.readParcelable(loader);
        passStations = in.createTypedArrayList(BusStationItem.CREATOR);
        polyline = in.createTypedArrayList(LatLonPoint.CREATOR);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel in) {
            return new RouteBusLineItem(in);
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}

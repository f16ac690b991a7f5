// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusStationQuery).
package com.amap.api.services.busline;

public class BusStationQuery {

    private final String queryString;
    private final String city;

    public BusStationQuery(String query, String city) {
        this.queryString = query == null ? "" : query;
        this.city = city == null ? "" : city;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getCity() {
        return city;
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services.busline.BusLineQuery).
package com.amap.api.services.busline;

public class BusLineQuery {

    public enum SearchType {
        BY_LINE_ID, BY_LINE_NAME
    }

    private final String queryString;
    private final SearchType category;
    private final String city;

    public BusLineQuery(String query, SearchType category, String city) {
        this.queryString = query == null ? "" : query;
        this.category = category;
        this.city = city == null ? "" : city;
    }

    public String getQueryString() {
        return queryString;
    }

    public SearchType getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }
}

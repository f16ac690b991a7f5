/*
 * A test helper placed in the map library's package that gives tests an AMap's markers in the
 * order the map reports them.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;

import java.util.List;

/** The markers a map draws, as a person looking at it sees them. */
public final class DrawnMarkers {

    private DrawnMarkers() {
    }

    public static List<Marker> on(AMap map) {
        return map.getMarkersInOrder();
    }
}

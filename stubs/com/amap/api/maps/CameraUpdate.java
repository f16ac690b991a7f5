// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int POSITION = 0;
    static final int ZOOM_BY = 1;
    static final int TILT = 2;
    static final int BOUNDS = 3;

    final int kind;
    final CameraPosition position;
    final float amount;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(int kind, CameraPosition position, float amount, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.position = position;
        this.amount = amount;
        this.bounds = bounds;
        this.padding = padding;
    }
}

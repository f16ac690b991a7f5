// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(AMap map, String id, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.width;
        int c = options.color;
        BitmapDescriptor texture = options.customTexture;
        // The texture is reduced to its centre pixel as an opaque colour, while AMap draws the
        // texture along the line.
        if (texture != null && texture.getWidth() > 0) {
            Bitmap b = texture.getBitmap();
            c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xff000000;
        }
        this.color = c;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.removePolyline(this);
    }
}

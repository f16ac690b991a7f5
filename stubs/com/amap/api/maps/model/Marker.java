// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public final class Marker {

    private final AMap map;
    private final String id;
    private volatile LatLng position;
    private volatile ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private final float anchorU;
    private final float anchorV;
    private volatile float zIndex;
    private volatile float rotateAngle;
    private volatile String title;
    private volatile Object object;
    private volatile boolean clickable = true;
    private volatile long order;
    private volatile boolean removed;

    public Marker(AMap map, String id, MarkerOptions options, long order) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        if (options.icon != null) {
            icons.add(options.icon);
        }
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.refresh();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        ArrayList<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        if (icon != null) {
            list.add(icon);
        }
        icons = list;
        map.refresh();
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<BitmapDescriptor>() : new ArrayList<BitmapDescriptor>(icons);
        map.refresh();
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        map.refresh();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.refresh();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setToTop() {
        order = map.nextOrder();
        map.refresh();
    }

    public long getOrder() {
        return order;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * This is always true and a marker cannot be hidden, unlike AMap, whose Marker has setVisible.
     */
    public boolean isVisible() {
        return true;
    }

    public void showInfoWindow() {
        if (!removed) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

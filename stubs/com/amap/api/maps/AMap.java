// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): keeps the camera, markers and
// polylines of a plain view and calls the listeners the app sets.
package com.amap.api.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    private static final double TILE = 256.0;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final CopyOnWriteArrayList<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final CopyOnWriteArrayList<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final AtomicLong ids = new AtomicLong();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private boolean loaded;

    AMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = apply(update);
        refresh();
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyCamera(position);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // durationMs is ignored: the camera jumps in one posted step, fires onCameraChange once
        // and then onFinish, and onCancel is never called. AMap animates over the duration and
        // cancels when another move interrupts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                camera = apply(update);
                refresh();
                notifyCamera(camera);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Does nothing here; in AMap this switches the tiles, for example to satellite or night view.
     */
    public void setMapType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + ids.incrementAndGet(), options, nextOrder());
        markers.add(marker);
        refresh();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            builder.include(option.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, "Polyline" + ids.incrementAndGet(), options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    public void clear() {
        hideInfoWindow(infoMarker);
        markers.clear();
        polylines.clear();
        refresh();
    }

    public long nextOrder() {
        return ids.incrementAndGet();
    }

    public void refresh() {
        view.postInvalidate();
    }

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
        refresh();
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        refresh();
    }

    public void showInfoWindow(final Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showInfoWindow(marker);
                }
            });
            return;
        }
        if (marker.isRemoved()) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter view the window shows only the title, and a view from getInfoContents is
        // used as the whole window. AMap's default window also shows the snippet and puts contents
        // inside its own frame.
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle());
            text.setBackgroundColor(0xffffffff);
            text.setTextColor(0xff333333);
            text.setPadding(16, 8, 16, 8);
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoMarker = marker;
        view.setInfoWindow(window);
    }

    public void hideInfoWindow(final Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideInfoWindow(marker);
                }
            });
            return;
        }
        if (marker != null && marker.equals(infoMarker)) {
            infoMarker = null;
            view.setInfoWindow(null);
        }
    }

    Marker getInfoMarker() {
        return infoMarker;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    /** Markers in drawing order, lowest first. */
    List<Marker> getMarkersInOrder() {
        ArrayList<Marker> list = new ArrayList<Marker>(markers);
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                int c = Float.compare(a.getZIndex(), b.getZIndex());
                return c != 0 ? c : Long.compare(a.getOrder(), b.getOrder());
            }
        });
        return list;
    }

    void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void onTap(float x, float y) {
        List<Marker> ordered = getMarkersInOrder();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Marker marker = ordered.get(i);
            if (marker.isVisible() && marker.isClickable() && iconRect(marker).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    if (marker.getTitle() != null && marker.getTitle().length() > 0) {
                        showInfoWindow(marker);
                    }
                }
                return;
            }
        }
        hideInfoWindow(infoMarker);
    }

    void onDrag(float dx, float dy, boolean finished) {
        if (!finished) {
            CameraPosition c = camera;
            double size = worldSize(c.zoom);
            double x = worldX(c.target.longitude, size) - dx;
            double y = worldY(c.target.latitude, size) - dy;
            camera = new CameraPosition(new LatLng(latOf(y, size), lngOf(x, size)), c.zoom, c.tilt, c.bearing);
            refresh();
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        } else if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    RectF iconRect(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        int w = 0;
        int h = 0;
        List<BitmapDescriptor> icons = marker.getIcons();
        if (!icons.isEmpty() && icons.get(0) != null) {
            w = icons.get(0).getWidth();
            h = icons.get(0).getHeight();
        }
        if (w == 0 || h == 0) {
            w = 40;
            h = 40;
        }
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Tilt and bearing are ignored here: points are projected north up as if seen straight down,
     * whereas AMap tilts and rotates the view.
     */
    PointF toScreen(LatLng point) {
        CameraPosition c = camera;
        double size = worldSize(c.zoom);
        double x = worldX(point.longitude, size) - worldX(c.target.longitude, size);
        if (x > size / 2) {
            x -= size;
        } else if (x < -size / 2) {
            x += size;
        }
        double y = worldY(point.latitude, size) - worldY(c.target.latitude, size);
        return new PointF((float) (x + width() / 2.0), (float) (y + height() / 2.0));
    }

    private void notifyCamera(CameraPosition position) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    private CameraPosition apply(CameraUpdate update) {
        CameraPosition c = camera;
        switch (update.kind) {
            case CameraUpdate.POSITION:
                CameraPosition p = update.position;
                return new CameraPosition(p.target != null ? p.target : c.target, clampZoom(p.zoom),
                        Math.max(0f, Math.min(60f, p.tilt)), p.bearing);
            case CameraUpdate.ZOOM_BY:
                return new CameraPosition(c.target, clampZoom(c.zoom + update.amount), c.tilt, c.bearing);
            case CameraUpdate.TILT:
                return new CameraPosition(c.target, c.zoom, Math.max(0f, Math.min(60f, update.amount)), c.bearing);
            default:
                return fit(update.bounds, update.padding, c);
        }
    }

    private CameraPosition fit(LatLngBounds bounds, int padding, CameraPosition c) {
        double west = worldX(bounds.southwest.longitude, TILE);
        double east = worldX(bounds.northeast.longitude, TILE);
        double north = worldY(bounds.northeast.latitude, TILE);
        double south = worldY(bounds.southwest.latitude, TILE);
        double cx = (west + east) / 2;
        double cy = (north + south) / 2;
        double w = Math.max(1, width() - 2 * padding);
        double h = Math.max(1, height() - 2 * padding);
        double zx = east - west > 0 ? Math.log(w / (east - west)) / Math.log(2) : MAX_ZOOM;
        double zy = south - north > 0 ? Math.log(h / (south - north)) / Math.log(2) : MAX_ZOOM;
        float zoom = clampZoom((float) Math.min(zx, zy));
        return new CameraPosition(new LatLng(latOf(cy, TILE), lngOf(cx, TILE)), zoom, c.tilt, c.bearing);
    }

    private int width() {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int height() {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double worldX(double lng, double size) {
        return (lng + 180.0) / 360.0 * size;
    }

    private static double worldY(double lat, double size) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    private static double lngOf(double x, double size) {
        return x / size * 360.0 - 180.0;
    }

    private static double latOf(double y, double size) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
    }
}

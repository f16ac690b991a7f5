/*
 * Holds one AMap TextureMapView and one MarkerDispatcher in static fields. init stores the view,
 * turns off zoom, location, rotate and tilt controls, and installs the dispatcher as the map's
 * marker and info window click listener. Marker classes bind each marker to a BaseMarker through
 * the dispatcher, so clicks reach the right handler. release detaches the listeners, clears the
 * map and the handlers, and nulls both fields. After that, getMap returns null until init runs
 * again.
 */
package com.dalrolix.furong.taxi.common.manager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.taxi.frame.marker.BaseMarker;

import java.util.HashMap;

/**
 * Wrap the map view.
 */
public class MapHolder {

	/**
	 * Static, so one map view is shared across the app. init must run before moveCamera,
	 * moveToKeepZoom or getCameraPosition, because they use it without a null check.
	 */
	private static TextureMapView mapView;
	/**
	 * Created anew by each init and nulled by release, so handlers bound before a release are not
	 * kept.
	 */
	private static MarkerDispatcher markerDispatcher;

	/**
	 * Reads the current zoom and passes it on, so only the target moves.
	 */
	public static boolean moveToKeepZoom(LatLng location) {
	    return moveCamera(location, mapView.getMap().getCameraPosition().zoom);
	}
	
	/**
	 * Returns false for an invalid location without moving. It returns true in every other case,
	 * even when no animation starts because the camera already targets that exact location. The
	 * new position uses tilt 10 and bearing 0, matching the tilt that init sets.
	 */
	public static boolean moveCamera(LatLng location, float zoom) {
	    if (!MapPointUtils.isValidLatLng(location)) {
	        return false;
	    }
		if (MapHolder.getCameraPosition()==null
		        || MapHolder.getCameraPosition().target == null
		        || !location.equals(MapHolder.getCameraPosition().target)) {
			mapView.getMap().animateCamera(
			        CameraUpdateFactory.newCameraPosition(
			                new CameraPosition(location, zoom, 10.0F, 0)));
		}
		
		return true;
	}
	
	public static AMap getMap() {
		// The null check lets callers such as zoom run safely before init or after release.
		return mapView!=null?mapView.getMap():null;
	}
	
	/**
	 * Change map's zoom level.
	 */
	public static void zoom(boolean in) {

		// Each call steps the zoom one level in or out, animated over 500 milliseconds.
		if (MapHolder.getMap() != null) {
			if (in) {
				MapHolder.getMap().animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
			} else {
				MapHolder.getMap().animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
			}
		}

	}
	
	/**
	 * Release, mainly, container's handlers
	 */
	public static void release() {
		if (mapView != null) {
			// Listeners are removed before the map is cleared and the fields are nulled, so no
			// callback reaches a dispatcher whose handlers are gone.
			mapView.getMap().setOnMarkerClickListener(null);
			mapView.getMap().setOnInfoWindowClickListener(null);
			mapView.getMap().setOnMapLoadedListener(null);
			mapView.getMap().clear();
		}

		if (markerDispatcher != null) {
			markerDispatcher.clear();
		}
		
		mapView = null;
		markerDispatcher = null;
	}
	
	public static void init(TextureMapView view) {
		mapView = view;
		AMap aMap = mapView.getMap();
		// The tilt is set once here and tilt gestures are turned off below, so the user cannot
		// change it.
		aMap.animateCamera(CameraUpdateFactory.changeTilt(10.0F));
		
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		
		markerDispatcher = new MarkerDispatcher();
		aMap.setOnMarkerClickListener(markerDispatcher);							//设置marker点击事件监听
		aMap.setOnInfoWindowClickListener(markerDispatcher);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);											//地图种类
	}
	
	public static CameraPosition getCameraPosition() {
		return mapView.getMap().getCameraPosition();
	}
	
	public static MarkerDispatcher getMarkerDispatcher() {
		return markerDispatcher;
	}

	
	/**
	 * Forwards marker and info window callbacks to the handler bound to each marker.
	 */
	public static class MarkerDispatcher implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener{

		/**
		 * Keyed by the marker's id string, so binding the same marker again replaces its handler,
		 * and unbind or getHandler on an unbound marker does nothing or returns null.
		 */
		private HashMap<String, BaseMarker> handlers = new HashMap<String, BaseMarker>();
		
		/**
		 * Private, so handlers are cleared only through release.
		 */
		private void clear() {
			handlers.clear();
		}
		
		public void bind(Marker from, BaseMarker to) {
			handlers.put(from.getId(), to);
		}
		
		public void unbind(Marker from) {
			handlers.remove(from.getId());
		}
		
		public BaseMarker getHandler(Marker from) {
			return handlers.get(from.getId());
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			
			BaseMarker handler = getHandler(marker);
			if (handler != null) {
				// The handler's result is passed back to AMap; markers with no bound handler
				// return false.
				return handler.onMarkerClick(marker);
			} else {
				return false;
			}
			
		}

		@Override
		public void onInfoWindowClick(Marker marker) {
			BaseMarker handler = getHandler(marker);
			if (handler != null) {
				handler.onInfoWindowClick(marker);
			}
			
		}

	}
}

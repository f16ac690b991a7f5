/*
 * Keeps one moving car marker per car id in a concurrent map and reconciles it with each full car
 * list. Markers whose id is absent from the list are taken off the map, existing ones receive the
 * new data, and new ids get a fresh CarMarker. setCar on a marker is what creates or moves its map
 * marker. refreshCarIcons rebuilds the icons of markers already on the map, and clear removes
 * everything.
 */
package com.dalrolix.furong.taxi.frame.marker;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.facebook.common.references.CloseableReference;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.taxi.common.model.MoveCarVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CarMarkerManager
{

	private ConcurrentHashMap<String, MovingCarMarker> carMarkers = new ConcurrentHashMap<String, MovingCarMarker>();

	/**
	 * The membership test is a nested scan, so its cost grows with markers times cars, and ids are
	 * compared with equals. A duplicate id in the list updates the same marker twice, and the
	 * later entry wins.
	 */
	public void updateCars(List<MoveCarVo> carList)
	{
		LogUtils.logInfo("车辆设置:" + carList.size());
		Collection<MovingCarMarker> markers = carMarkers.values();
		ArrayList<MovingCarMarker> remove = new ArrayList<MovingCarMarker>();
		for (MovingCarMarker marker : markers)
		{
			boolean missing = true;
			for (MoveCarVo car : carList)
				if (marker.getCar().getId().equals(car.getId()))
				{
					missing = false;
					break;
				}
			if (missing)
				remove.add(marker);
		}
		// Removals are collected during the scan and applied afterwards, rather than changing the
		// map while iterating its values.
		for (MovingCarMarker marker : remove)
		{
			// The entry is dropped before marker.remove because remove nulls the marker's car,
			// after which getCar().getId() would fail.
			carMarkers.remove(marker.getCar().getId());
			marker.remove();
		}

		for (MoveCarVo car : carList)
			if (carMarkers.containsKey(car.getId()))
			{
				carMarkers.get(car.getId()).setCar(car);
			}
			else
			{
				MovingCarMarker marker = new CarMarker();
				marker.setCar(car);
				carMarkers.put(car.getId(), marker);
			}
	}

	/**
	 * Rebuilds every icon from getIcon; a tracked car not on the map yet is skipped.
	 */
	public void refreshCarIcons()
	{
		for (Map.Entry<String, MovingCarMarker> entry : carMarkers.entrySet())
		{
			MovingCarMarker marker = entry.getValue();
			if (marker.getMarker() == null)
				continue;

			// getIcon replaces iconRef, so the reference the last icon came from is released first.
			CloseableReference.closeSafely(marker.iconRef);
			marker.getMarker().setIcon(
					BitmapDescriptorFactory.fromBitmap(marker.getIcon()));
			System.out.println("键:" + entry.getKey() + ", 值:" + entry.getValue());
		}

	}

	public void clear()
	{
		// Every marker is removed from the map before the map is emptied; the manager can be
		// reused afterwards.
		Collection<MovingCarMarker> markers = carMarkers.values();
		for (MovingCarMarker marker : markers)
			marker.remove();
		carMarkers.clear();
	}

}

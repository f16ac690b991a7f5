/*
 * Shared base for map markers. It holds one AMap Marker and its icon, adds the marker to the map
 * from MapHolder, and binds itself in the marker dispatcher so marker callbacks reach the
 * subclass. remove undoes this and nulls the marker, which is what isRemoved reports. It also
 * offers line geometry on latitude and longitude (slope, intercept, per-step increments and a
 * heading angle) for subclasses that animate a marker between two points.
 */
package com.dalrolix.furong.taxi.frame.marker;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.taxi.common.manager.MapHolder;

public abstract class BaseMarker implements AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener
{
	/**
	 * Null before addMarker succeeds and after a completed remove; isRemoved depends on this.
	 */
	protected Marker marker;

	/**
	 * Set by subclasses before addMarker, applied to the options there, and recycled in remove.
	 */
	protected BitmapDescriptor icon;

	protected void registerMarker()
	{

		if (marker != null)
			MapHolder.getMarkerDispatcher().bind(marker, this);
	}

	protected void unregisterMarker()
	{

		if (marker != null)
			MapHolder.getMarkerDispatcher().unbind(marker);
	}

	protected void addMarker(MarkerOptions options)
	{

		if (MapHolder.getMap() != null)
		{
			// An exception from addMarker is swallowed and marker keeps its previous value, which
			// registerMarker then binds, or skips when it is null.
			try
			{
				options.icon(icon);
				marker = MapHolder.getMap().addMarker(options);
			}
			catch (Exception e)
			{

			}
			registerMarker();
		}
	}

	public Marker getMarker()
	{
		return marker;
	}

	protected void showInfoWindowDelayed()
	{
		// Only markers with a title get the window. It is posted 100 ms later to the main thread,
		// and marker is checked again in the runnable because remove may have nulled it in
		// between.
		if (marker != null && !TextUtils.isEmpty(marker.getTitle()))
			MainThreadHelper.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (marker != null)
						marker.showInfoWindow();
				}
			}, 100);
	}

	public void remove()
	{
		try
		{
			// With no map present nothing is done, so marker stays set and isRemoved stays false.
			// An exception from any step, such as recycle on a null icon, is swallowed and skips
			// the nulling below.
			if (marker != null && MapHolder.getMap() != null)
			{
				unregisterMarker();
				marker.remove();
				marker.destroy();
				icon.recycle();
				marker = null;
				icon = null;

			}
		}
		catch (Exception e)
		{

		}

	}

	public boolean isRemoved()
	{
		return marker == null;
	}

	/**
	 * Heading in degrees from a to b, for a slope given in latitude per longitude; MAX_VALUE marks
	 * equal longitudes, giving 0 northward and 180 southward. Example: slope 1 gives atan 45 minus
	 * 90 = -45; if latitude falls while the slope is positive, 180 is added for 135.
	 */
	protected double rotationAngleX(double slope, LatLng a, LatLng b)
	{
		if (slope == Double.MAX_VALUE)
			return b.latitude > a.latitude ? 0 : 180;
		double angle = Math.atan(slope) / Math.PI * 180 - 90;
		if ((b.latitude - a.latitude) * slope < 0)
		{
			angle += 180f;
		}
		return angle;
	}

	/**
	 * For an inverse slope in longitude per latitude, MAX_VALUE means equal latitudes and gives
	 * -90 when b is east of a and 90 when west. Finite slopes use the same formula as
	 * rotationAngleX.
	 */
	protected double rotationAngleY(double slope, LatLng a, LatLng b)
	{
		if (slope == Double.MAX_VALUE)
			return b.longitude > a.longitude ? -90 : 90;
		double angle = Math.atan(slope) / Math.PI * 180 - 90;
		if ((b.latitude - a.latitude) * slope < 0)
		{
			angle += 180f;
		}
		return angle;
	}

	protected double interceptOf(double slope, LatLng p)
	{
		// Intercept b of the line lat = slope * lng + b through p.
		return p.latitude - (p.longitude * slope);
	}

	protected double slopeOf(LatLng a, LatLng b)
	{
		// MAX_VALUE stands in for the division by zero when the longitudes match; callers test for
		// it with ==.
		return b.longitude == a.longitude ? Double.MAX_VALUE
				: ((b.latitude - a.latitude) / (b.longitude - a.longitude));
	}

	protected double inverseSlopeOf(LatLng a, LatLng b)
	{
		return b.latitude == a.latitude ? Double.MAX_VALUE
				: ((b.longitude - a.longitude) / (b.latitude - a.latitude));
	}

	// Step of about 1e-5 degrees along the line, projected onto one axis
	protected double stepX(double slope)
	{
		// For a finite slope the step is 1e-5 * |slope| / sqrt(1 + slope²), so slope 1 gives about
		// 7.07e-6; the MAX_VALUE sentinel gives the full 1e-5.
		return slope == Double.MAX_VALUE ? 1e-5
				: Math.abs(1e-5 * slope / Math.sqrt(1 + slope * slope));
	}

	/**
	 * Same formula as stepX, so both return the same value for a given slope.
	 */
	protected double stepY(double slope)
	{
		return slope == Double.MAX_VALUE ? 1e-5
				: Math.abs(1e-5 * slope / Math.sqrt(1 + slope * slope));
	}

}

/*
 * Non-clickable marker for one point, drawn with one of two drawables chosen by a status of 0 or
 * 1. The first valid position with an icon picked creates the marker with z-index 0 or 1, and
 * later calls only move it. The icon is picked only while icon is null, so it stays for the
 * marker's life; any other status leaves it null and tries again on the next call.
 */
package com.dalrolix.furong.taxi.frame.marker;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.BitmapUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;

public class PositionMarker extends BaseMarker
{

	/**
	 * 0 or 1, copied from the status that picked the icon and used as the z-index set on click.
	 */
	private int iconType;

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Both branches set the z-index to iconType. The log line reads this.marker, the
		// registered one, not the clicked parameter.
		if (iconType == 0)
			marker.setZIndex(iconType);
		else
			marker.setZIndex(iconType);
		LogUtils.logInfo("marker_see:" + this.marker.isVisible() + ",size:"
				+ this.marker.getIcons().size() + ",zindex:"
				+ this.marker.getZIndex());
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{

	}

	public void updatePosition(double lat, double lng, float status)
	{
		if (MapPointUtils.isValidCoordinate(lat, lng))
		{
			if (icon == null)
			{
				if (status == 0)
				{
					iconType = 0;
					icon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(R.drawable.ico_taxi_my_marker));
				}
				else if (status == 1)
				{
					iconType = 1;
					icon = BitmapDescriptorFactory.fromBitmap(BitmapUtils
							.decodeResource(R.drawable.icon_taxi_man));
				}
			}
			if (marker != null)
			{
				marker.setPosition(new LatLng(lat, lng));
				// Clickability is reset to false on every move as well as at creation.
				marker.setClickable(false);
			}
			else
			{
				MarkerOptions options = new MarkerOptions().position(
						new LatLng(lat, lng)).anchor(0.5f, 0.5f)
						.zIndex(1f);
				// Status 0 replaces the builder's 1f with 0, so a status-1 marker is drawn above
				// it.
				if (status == 0)
					options.zIndex(0f);
				else
					options.zIndex(1f);
				addMarker(options);
			}
		}
	}

	@Override
	protected void addMarker(MarkerOptions options)
	{
		super.addMarker(options);
		// When adding failed, marker is null and nothing is changed.
		if (marker != null)
		{
			marker.setClickable(false);
		}
	}

	public void setRotation(float rotation)
	{
		// Ignored until the marker exists.
		if (marker != null)
			marker.setRotateAngle(rotation);
	}
}

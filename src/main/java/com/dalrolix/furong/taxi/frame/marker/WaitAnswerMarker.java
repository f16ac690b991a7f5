/*
 * Marker with a fixed icon and an optional countdown info window. updatePosition creates the
 * marker on its first valid call and moves it after that. When the countdown is enabled at
 * creation, the marker gets a title so the base class will show its window. The map's adapter is
 * then set to a WaitAnswerInfoWindow that is fed the time, number and count fields and calls back
 * here on timeout. On timeout the window switches to the hint adapter; three seconds later car
 * display is turned on and a timefinish broadcast is sent.
 */
package com.dalrolix.furong.taxi.frame.marker;

import android.content.Intent;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util2.BitmapUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiWaitForAnswerMarkerPanel.TimeoutListener;

public class WaitAnswerMarker extends BaseMarker implements TimeoutListener
{

	/**
	 * time, number and count are copied into the countdown window when it is created. setNumber
	 * and setCount also push into an existing window, but setTime does not.
	 */
	private int time;

	private int number;

	private int count;

	private WaitAnswerInfoWindow infoWindowAdapter;

	/**
	 * Read only when the marker is first created, so enabling it later does not affect an existing
	 * marker.
	 */
	private boolean countdownEnabled;

	public WaitAnswerMarker()
	{
		// Decoded at construction, so the descriptor is set before addMarker applies it.
		icon = BitmapDescriptorFactory.fromBitmap(BitmapUtils
				.decodeResource(R.drawable.taxi_has_to));
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{

		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{

	}

	/**
	 * Only replaces the stored descriptor; a marker already on the map keeps its image because
	 * nothing here calls setIcon.
	 */
	public void changeIcon()
	{
		icon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(
				R.drawable.taxi_has_to2));
	}

	public void updatePosition(double lat, double lng, float angle)
	{
		if (MapPointUtils.isValidCoordinate(lat, lng))
		{
			if (marker != null)
				marker.setPosition(new LatLng(lat, lng));
			else
			{
				MarkerOptions options = new MarkerOptions().position(
						new LatLng(lat, lng)).zIndex(3f);
				options.zIndex(3);
				addMarker(options);
				if (marker != null)
				{
					marker.setClickable(false);
				}
				if (countdownEnabled)
				{
					// A non-empty title is needed because showInfoWindowDelayed skips markers
					// without one.
					marker.setTitle("1");
					showCountdownWindow();

				}

			}
		}
	}

	private void showCountdownWindow()
	{

		infoWindowAdapter = new WaitAnswerInfoWindow();

		infoWindowAdapter.setTime(time);
		infoWindowAdapter.setCarNumber(number);
		infoWindowAdapter.setEstimate(count);
		infoWindowAdapter.setListener(this);

		// The adapter is set on the map, so it applies to the info windows of all markers, not
		// only this one.
		MapHolder.getMap().setInfoWindowAdapter(infoWindowAdapter);

		showInfoWindowDelayed();
	}

	private void showDefaultWindow()
	{
		MapHolder.getMap().setInfoWindowAdapter(new HintInfoWindowAdapter());
		showInfoWindowDelayed();
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	public void setCountdownEnabled(boolean enabled)
	{
		this.countdownEnabled = enabled;
	}

	public void setNumber(int number)
	{
		this.number = number;
		if (infoWindowAdapter != null)
			infoWindowAdapter.setCarNumber(number);
	}

	public void setCount(int count)
	{
		this.count = count;
		if (infoWindowAdapter != null)
			infoWindowAdapter.setEstimate(count);
	}

	private void scheduleTimeFinish()
	{
		// The posting is guarded by marker, but the runnable turns cars on and broadcasts after
		// 3000 ms even if the marker is gone by then; only hideInfoWindow is skipped.
		if (marker != null)
			MainThreadHelper.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					OverlayManager.setShowCars(true);
					if (marker != null)
						marker.hideInfoWindow();
					Intent intent = new Intent(
							"com.dalrolix.furong.taxi.timefinish");
					BaseApplication.getInstance().sendBroadcast(intent);
				}
			}, 3000);
	}

	private void finishWait()
	{
		// Without a marker nothing happens, so no timefinish broadcast is sent.
		if (marker != null)
		{
			marker.hideInfoWindow();
			showDefaultWindow();
			scheduleTimeFinish();
		}
	}

	@Override
	public void onTimeout()
	{
		finishWait();
	}

}

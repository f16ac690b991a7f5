package com.dalrolix.furong.taxi.frame.marker;

import android.view.View;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiWaitForAnswerMarkerPanel;
import com.dalrolix.furong.taxi.taxing.frame.panel.TaxiWaitForAnswerMarkerPanel.TimeoutListener;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

/**
 * 封装 等待司机回应的 InfoWindow Adapter
 * 
 */
public class WaitAnswerInfoWindow implements InfoWindowAdapter, TimeoutListener {
	private TimeoutListener listener;

	public void setListener(TimeoutListener listener) {
		this.listener = listener;
	}

	private int carNumber;
	private int time, estimate;
	private TaxiWaitForAnswerMarkerPanel markerPanel;

	/**
	 * Each call builds a fresh panel with the last car number, hides all cars and starts the
	 * countdown from the last time and estimate set, so setTime and setEstimate must come before
	 * the info window is shown.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// 隐藏所有的车
		OverlayManager.setShowCars(false);

		markerPanel = new TaxiWaitForAnswerMarkerPanel(TaxingMainActivity.getInstance());
		markerPanel.setListener(this);
		markerPanel.setNotyCarNumber(carNumber);
		markerPanel.startCountdown(time, estimate);
		return markerPanel;
	}

	/**
	 * Null here lets the view from getInfoWindow be used as the whole window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * The number reaches a panel only once getInfoWindow has created one.
	 */
	public void setCarNumber(int number) {
		this.carNumber = number;
		if (markerPanel != null) {
			markerPanel.setNotyCarNumber(number);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setEstimate(int estimate) {
		this.estimate = estimate;
	}

	/**
	 * Relays the panel's countdown timeout outward. Nothing happens if no listener is set.
	 */
	@Override
	public void onTimeout() {
		if (listener != null) {
			listener.onTimeout();
		}
	}
}

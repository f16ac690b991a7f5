/*
 * Supplies the hint layout as the complete info window for every marker, inflating a new view with
 * the application context on each call. No separate contents view is given.
 */
package com.dalrolix.furong.taxi.frame.marker;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;

public class HintInfoWindowAdapter implements AMap.InfoWindowAdapter
{
	@Override
	public View getInfoWindow(Marker marker)
	{
		return View.inflate(BaseApplication.getInstance(),
				R.layout.hint_inforwindow_view, null);

	}

	@Override
	public View getInfoContents(Marker marker)
	{
		return null;
	}

}

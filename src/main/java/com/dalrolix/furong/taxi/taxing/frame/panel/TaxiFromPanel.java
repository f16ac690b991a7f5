/*
 * Shows the pickup and destination addresses and opens a POI search screen for either one when
 * tapped. The result goes back to the fragment given through setTargetFragment under
 * REQ_MODIFY_FROM or REQ_MODIFY_TO. The search is seeded with the matching OrderCache point and a
 * flag of 1 for pickup or 2 for destination. A destination tap consults the TaxiLocationLogoPanel
 * passed in with the fragment, so setTargetFragment must come before any tap.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.OrderCache;

/**
 * 上下车地点选择面板
 */
public class TaxiFromPanel extends LinearLayout implements View.OnClickListener {
	
	private TextView fromText;
	private TextView toText;
	private BaseFragment targetFragment;
	private TaxiLocationLogoPanel locationLogoPanel;

	public TaxiFromPanel(Context context) {
		this(context, null);
	}

	
	public TaxiFromPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.white);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.taxing_detail_panel, this);
		
		fromText = findViewById(R.id.detail_from);
		fromText.setOnClickListener(this);
		toText = findViewById(R.id.detail_to);
		toText.setOnClickListener(this);
		TouchBlocker.blockTouch(this);
	}
	
	/**
	 * Stores the fragment that receives the search result and the panel whose no-car state gates
	 * the destination search; onClick is the only reader of both.
	 */
	public void setTargetFragment(BaseFragment fragment, TaxiLocationLogoPanel locationLogoPanel){
		this.targetFragment = fragment;
		this.locationLogoPanel = locationLogoPanel;
	}
	
	public void setFrom(String from) {
		fromText.setText(from);
	}

	public void setTo(String to) {
		toText.setText(to);
	}
	
	/**
	 * Returns whatever the view currently shows, whether it came from setFrom or from the layout.
	 */
	public String getFrom(){
		return fromText.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		// Taps that ClickGuard reports as rapid open nothing.
		if(ClickGuard.isRapidClick()){
			return;
		}
		Bundle extras = null;
		switch (v.getId()) {
		case R.id.detail_from:
			extras = new Bundle();
			// The destination branch uses the same two keys, with the cached destination and flag
			// 2 instead.
			extras.putParcelable("defaultPoiInfo", OrderCache.getFrom());
			extras.putInt("flag", 1);
			ActivityStarter.startSlideForResult(targetFragment, POISearchActivity.class, Consts.TaxiReqCode.REQ_MODIFY_FROM, extras);
			break;
		case R.id.detail_to:
			// While hasNoCar() is true, a toast is shown and the destination search never opens.
			if (locationLogoPanel.hasNoCar()) {
				ToastUtils.showLongToastRes(R.string.nocar);
			}else {
				extras = new Bundle();
				extras.putInt("flag", 2);
				extras.putParcelable("defaultPoiInfo", OrderCache.getTo());
				ActivityStarter.startSlideForResult(targetFragment, POISearchActivity.class, Consts.TaxiReqCode.REQ_MODIFY_TO, extras);
			}
			break;
		}
	
	}
	
}

/*
 * Base adapter for lists of SlideView rows: subclasses build or reuse a row in getSlideView, and
 * getView stamps it with the current position and the shared listener so recycled rows report
 * clicks for their new position.
 */
package com.dalrolix.furong.common.component.widget.slide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract  class SlideViewAdapter extends BaseAdapter {
	
	protected SlideListView.OnSlideListener slideListener;

	public void setOnSlideListener(SlideListView.OnSlideListener slideListener) {
		this.slideListener = slideListener;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast, so every row this adapter hands out must be a SlideView.
		SlideView slideView = getSlideView(position, (SlideView) convertView, parent);

		slideView.setPos(position);
		slideView.setOnSlideListener(slideListener);
		return slideView;
	}
	
	public abstract SlideView getSlideView(int position, SlideView convertView, ViewGroup parent);

}

/*
 * Plays an endless alternating pulse. One scale animation starts on goldView; each time it ends,
 * the listener swaps the background between green and blue, brings the other view forward and
 * restarts the same animation on it. index records which view ran last, 0 for goldView and 1 for
 * greenView.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;

/**
 * 等待周边通知司机面板
 */
public class TaxiWaitAnswerPanel extends RelativeLayout implements Animation.AnimationListener {
	private int greenColor;
	private int blueColor;
	private View greenView;
	private View goldView;
	private Animation scaleAnimation;
	private int index;
	
	public TaxiWaitAnswerPanel(Context context) {
		super(context);
		init();
	}
	
	public TaxiWaitAnswerPanel(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public TaxiWaitAnswerPanel(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		greenColor = ResourceUtil.getColor(R.color.green_text);
		blueColor = ResourceUtil.getColor(R.color.blue_dark);
		setBackgroundColor(greenColor);
		LayoutInflater.from(getContext()).inflate(R.layout.taxi_wait_panel, this, true);
		scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.taxi_wait_scale);
		// Keeps the end state, so the view that just finished stays at its final scale while the
		// other one pulses.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(this);
		greenView = findViewById(R.id.green);
		goldView = findViewById(R.id.gold);
		goldView.startAnimation(scaleAnimation);
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Trace: goldView ends with index 0, so the background turns blue, greenView animates and
		// index becomes 1; when greenView ends the background turns green, goldView animates and
		// index goes back to 0.
		if (index == 0) {
			index = 1;
			setBackgroundColor(blueColor);
			// bringToFront draws the view about to animate above the other one.
			greenView.bringToFront();
			greenView.startAnimation(scaleAnimation);
		}else {
			index = 0;
			setBackgroundColor(greenColor);
			goldView.bringToFront();
			goldView.startAnimation(scaleAnimation);
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
}

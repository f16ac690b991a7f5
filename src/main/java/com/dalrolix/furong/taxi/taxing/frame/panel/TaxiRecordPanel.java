/*
 * Semi-transparent black overlay shown while recording, with two states. showUpglideHint shows the
 * running frame animation with gold text; showSlipHint hides it and shows backView with yellow
 * text instead. dismiss hides the whole panel without stopping the animation. All three
 * constructors share init, so the animation starts as soon as the panel is built.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.VisibilityUtils;

/**
 * 录音中面板
 */
public class TaxiRecordPanel extends RelativeLayout {
	/**进度图*/
	private ImageView animationView;
	/**进度图的动画*/
	private AnimationDrawable animationDrawable;
	/**手指滑动改变的文字*/
	private TextView hintText;
	private String upglideText;
	private String slipText;
	private View backView;
	/**换成成金色*/
	private int gold;
	/**换成黄色*/
	private int yellow;

	public TaxiRecordPanel(Context context) {
		super(context);
		init();
	}
	
	public TaxiRecordPanel(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public TaxiRecordPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.taxing_record_panel, this, true);
		animationView = findViewById(R.id.taxi_record_animation);
		backView = findViewById(R.id.taxi_record_back);
		hintText = findViewById(R.id.taxi_record_hint);
		gold = ResourceUtil.getColor(R.color.gold);
		yellow = ResourceUtil.getColor(R.color.yellow);
		upglideText = ResourceUtil.getString(R.string.record_text_upglide);
		slipText = ResourceUtil.getString(R.string.record_text_slip);
		// The cast requires the layout's image to be an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable)animationView.getDrawable();
		animationDrawable.start();
		setBackgroundColor(ResourceUtil.getColor(R.color.black));
		// Alpha fades the panel and every child together, not just the background.
		setAlpha(0.7f);
		setClipChildren(false);
		TouchBlocker.blockTouch(this);
	}
    /**上划取消*/
	public void showSlipHint(){
		// Each show method makes the panel itself visible, so either one reopens it after dismiss.
		VisibilityUtils.setVisible(this);
		VisibilityUtils.setVisible(backView);
		VisibilityUtils.setInvisible(animationView);
		hintText.setText(slipText);
		hintText.setTextColor(yellow);
	}
	/**正在录音*/
	public void showUpglideHint(){
		VisibilityUtils.setVisible(this);
		VisibilityUtils.setVisible(animationView);
		VisibilityUtils.setInvisible(backView);
		hintText.setText(upglideText);
		hintText.setTextColor(gold);
	}
	/**不可见*/
	public void dismiss(){
		VisibilityUtils.setInvisible(this);
	}

}

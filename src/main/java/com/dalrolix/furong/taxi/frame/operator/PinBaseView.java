/*
 * Builds a round, square pin view from an inflated layout, with an icon or a text on top and a
 * text below, and switches it between three looks: normal, selected and disabled. The normal look
 * uses color state lists and a selector background, so the view's state changes recolor it, while
 * the selected look sets fixed colors. Once disable has run, enabled is false and setSelected and
 * setUnSelected return without changing anything; nothing in this class sets enabled back to true.
 */
package com.dalrolix.furong.taxi.frame.operator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.DensityUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.AreaOperator;

public class PinBaseView extends RelativeLayout {
	public ImageView aboveIcon;
	public TextView aboveText;
	public TextView belowText;

	/**
	 * Stored for subclasses; this class only keeps it.
	 */
	protected AreaOperator operator;
	/**
	 * Side length in pixels, applied to both width and height on attach; subclasses can change it
	 * before the view is attached.
	 */
	protected int size = DensityUtils.dp2px(62.0F);// 默认62dp

	public PinBaseView(Context context) {
		this(context, null);
	}

	public PinBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with this view as the root and attaches the result, so the layout's children
		// become direct children and the lookups below find them.
		LayoutInflater.from(context).inflate(
				R.layout.taxi_pin_layout, this);
		this.setGravity(Gravity.CENTER);
		aboveIcon = this.findViewById(R.id.pin_above_icon);
		aboveText = this.findViewById(R.id.pin_above_text);
		belowText = this.findViewById(R.id.pin_below_text);
		// These three calls set the same normal look that setUnSelected restores.
		setAboveTextColorStateList(R.color.taxi_pin_above_text_color_selector);
		setBelowTextColorStateList(R.color.taxi_pin_below_text_color_selector);
		setBackgroundResource(R.drawable.taxi_bg_circle_selector);
		
	}

	public void hide() {
		// INVISIBLE keeps the pin's space in the layout, unlike GONE.
		setVisibility(View.INVISIBLE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void setOperator(AreaOperator operator) {
		this.operator = operator;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Runs on every attach and overrides whatever width and height the parent assigned, so the
		// pin stays size by size; if there are no params yet, a new RelativeLayout pair is made.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(size, size);
		} else {
			params.width = size;
			params.height = size;
		}
		this.setLayoutParams(params);
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * 上面显示文字
	 */
	public void showAboveText() {
		aboveText.setVisibility(View.VISIBLE);
		aboveIcon.setVisibility(View.GONE);
	}

	public void showAboveIcon() {
		aboveText.setVisibility(View.GONE);
		aboveIcon.setVisibility(View.VISIBLE);
	}

	public void setAboveIcon(int resId) {
		// The icon is set as the ImageView's background, not as its image source.
		aboveIcon.setBackgroundResource(resId);
	}

	public void setBelowText(String text) {
		belowText.setText(text);
	}

	/**
	 * @param resId
	 *            string resource id
	 */
	public void setBelowText(int resId) {
		belowText.setText(resId);
	}

	public void setBelowTextColorStateList(int resColorId) {
		belowText.setTextColor(ResourceUtil
				.getColorStateList(resColorId));
	}

	public void setBelowTextColor(int resColorId) {
		belowText.setTextColor(ResourceUtil.getColor(resColorId));
	}

	public void setAboveText(String text) {
		aboveText.setText(text);
	}

	public void setAboveTextColorStateList(int resColorId) {
		aboveText.setTextColor(ResourceUtil
				.getColorStateList(resColorId));
	}

	public void setAboveTextColor(int resColorId) {
		aboveText.setTextColor(ResourceUtil.getColor(resColorId));
	}

	@SuppressLint("ResourceAsColor")
	public void disable() {
		setEnabled(false);
		setAboveTextColorStateList(R.color.gray_diable);
		setBackgroundResource(R.drawable.common_bg_circle_disable);
		setBelowTextColor(R.color.gray_diable);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setSelected(){
		// A disabled pin keeps its gray look; this method changes only colors and background, not
		// the View's selected state.
		if(isEnabled()==false){
			return;
		}
		setAboveTextColor(R.color.yellow_normal);
		setBelowTextColor(R.color.yellow_normal);
		setBackgroundResource(R.drawable.common_bg_green_circle_normal);
	}
	
	public void setUnSelected(){
		if(isEnabled()==false){
			return;
		}
		setAboveTextColorStateList(R.color.taxi_pin_above_text_color_selector);
		setBelowTextColorStateList(R.color.taxi_pin_below_text_color_selector);
		setBackgroundResource(R.drawable.taxi_bg_circle_selector);
	}
}

/*
 * Shows either a loading spinner or an estimated driver arrival time in minutes, and separately
 * switches between a no-nearby-cars message and the normal view. showLoading and setGuess toggle
 * the same two views, so whichever ran last decides which is visible. setNoCar also records the
 * flag that hasNoCar reports to TaxiFromPanel.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

/**
 * 预估到达时间面板
 */
public class TaxiLocationLogoPanel extends RelativeLayout {
	/**进度条*/
	private ProgressBar progressBar;
	/**预估时间*/
	private RichTextView guessView;
	/**时间单位*/
	private String timeUnit;
	/**
	 * Colour of the minute figure in setGuess, loaded once from the white colour resource.
	 */
	private int figureColor;
	/**
	 * Set only through setNoCar. True means no cars are nearby, and TaxiFromPanel then blocks
	 * choosing a destination.
	 */
	private boolean noCar;
	/**文本*/
	private TextView carsText;
	/**可见与不可见*/
	private View relativeView;
	private String guessText;
	public TaxiLocationLogoPanel(Context context) {
		this(context, null);
	}

	public TaxiLocationLogoPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaxiLocationLogoPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.taxi_location_back);
		View view = LayoutInflater.from(context).inflate(R.layout.taxi_location_panel, this);
		figureColor = ResourceUtil.getColor(R.color.white);
		guessText   = "预估司机到达";
		timeUnit = ResourceUtil.getString(R.string.time_unit);
		progressBar = view.findViewById(R.id.detail_progress);
		guessView = view.findViewById(R.id.detail_guess);
		carsText = view.findViewById(R.id.taxi_location_cars);
		relativeView = view.findViewById(R.id.taxi_location_relative);
		// The estimate stays hidden until setGuess; the progress bar keeps the visibility the
		// layout gives it.
		VisibilityUtils.setInvisible(guessView);
	}
	
	/**
	 * 显示预估的时间
	 * @param minutes
	 */
	public void setGuess(final int minutes){
		VisibilityUtils.setVisible(guessView);
		VisibilityUtils.setInvisible(progressBar);
		// Cleared first so a new estimate replaces the old one: setGuess(5) then setGuess(3) shows
		// 3 and the unit, not 53.
		guessView.clear();
		guessView.appendColored(String.valueOf(minutes), figureColor);
		guessView.appendLine(timeUnit);
	}
	
	/**
	 * 加载进度
	 */
	public void showLoading(){
		VisibilityUtils.setVisible(progressBar);
		VisibilityUtils.setInvisible(guessView);
		// Clearing here means the next setGuess also starts from empty text.
		guessView.clear();
	}
	/**
	 * 当前没有可用车辆
	 * @param noCar
	 */
	public void setNoCar(boolean noCar){
		this.noCar = noCar;
		if (noCar) {
			// After either branch exactly one of relativeView and carsText is visible.
			VisibilityUtils.setInvisible(relativeView);
			VisibilityUtils.setVisible(carsText);
			carsText.setText("暂无周边车辆");
		}else {
			VisibilityUtils.setVisible(relativeView);
			VisibilityUtils.setInvisible(carsText);
			carsText.setText("点击用车");
		}
	}
	
	public boolean hasNoCar(){
		return noCar;
	}

}

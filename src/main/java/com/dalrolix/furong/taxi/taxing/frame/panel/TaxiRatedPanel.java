/*
 * Lets the user pick a one-to-five star rating, shows a label for the chosen band and reports the
 * rating through RatedListener when the submit button is tapped. onRatingChanged stores a whole
 * value rounded up, which onClick later passes on as is. lockRating and showRating make the bar a
 * read-only indicator and remove the button, so no further ratings can be submitted.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.VisibilityUtils;

/**
 * 评价用车质量
 */
public class TaxiRatedPanel extends LinearLayout implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	/**评分条*/
	private RatingBar ratingBar;
	/**文字*/
	private TextView ratingText;
	/**
	 * Stays 0 until the bar first reports a change, so a tap on the button before that sends 0.
	 */
	private float rating;
	private Button playerButton;
	private RatedListener ratedListener;
	
	public void setOnRatedCliclistener(RatedListener listener){
		this.ratedListener = listener;
	}
	public TaxiRatedPanel(Context context) {
		this(context, null);
	}
	public TaxiRatedPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public TaxiRatedPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.color.white);
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.taxi_rated_panel, this);
		ratingBar = view.findViewById(R.id.taxi_rated_ratin);
		ratingText = view.findViewById(R.id.taxi_rated_tv);
		ratingBar.setOnRatingBarChangeListener(this);
		playerButton = view.findViewById(R.id.taxi_rated_player);
		playerButton.setOnClickListener(this);
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Rounds up to whole stars: 2.5 fails the "<= 2" test, falls in the "<= 3" band and is
		// stored as 3. Anything at or below 1, including 0, becomes 1, and anything above 4
		// becomes 5.
		this.rating = rating;
		if (rating <= 1) {
			this.rating = 1;
			ratingText.setText("很糟糕");
		}else if (rating <= 2) {
			this.rating = 2;
			ratingText.setText("差");
		}else if (rating <= 3) {
			this.rating = 3;
			ratingText.setText("一般");
		}else if (rating <= 4) {
			this.rating = 4;
			ratingText.setText("好");
		}else {
			this.rating = 5;
			ratingText.setText("很满意");
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxi_rated_player:
			if (ratedListener != null) {
				// Sends the stored whole value, not the raw bar rating.
				ratedListener.onRated(rating);
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 不可用点击
	 */
	public void lockRating(){
		ratingBar.setIsIndicator(true);
		VisibilityUtils.setGone(playerButton);
	}
	/**
	 * Displays a stored result: the label and star count come from the caller, then the bar is
	 * made read-only and the button removed, as in lockRating.
	 */
	public void showRating(String label, int star){
		ratingText.setText(label);
		ratingBar.setRating(star);
		ratingBar.setIsIndicator(true);
		VisibilityUtils.setGone(playerButton);
	}
	public interface RatedListener{
		void onRated(float rating);
	}
	
}

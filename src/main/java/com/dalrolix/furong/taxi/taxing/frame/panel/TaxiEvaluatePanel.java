/*
 * Shows three tappable evaluation choices laid out left, centre and right, each a PinBaseView with
 * an icon above and a label from the evaluate_list array below. A tap is mapped from the view's id
 * to a Consts.TaxiEvaluate value and handed to the listener set through setOnEvaluateListener.
 * When setTaxiOrder gets an order already in STATUS_ECALUATE, all choices are disabled, the outer
 * two are hidden and the centre one is reused to display the recorded evaluation.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.operator.PinBaseView;

/**
 * 评价司机好坏
 */
public class TaxiEvaluatePanel extends RelativeLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Filled when fields initialise, before the constructor body runs; it needs at least three
	 * entries, read as 0 good, 1 general, 2 bad, or the constructor loop throws.
	 */
	private String[] evaluateItems = ResourceUtil.getStringArray(R.array.evaluate_list);
	/**选择器*/
	private PinBaseView[] pinViews = new PinBaseView[3];
	private EvaluateListener evaluateListener;
	public TaxiEvaluatePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			pinViews[i] = new PinBaseView(context);
			pinViews[i].showAboveIcon();
			pinViews[i].setBelowTextColorStateList(R.color.pin_gray);
			pinViews[i].setBelowText(evaluateItems[i]);
			pinViews[i].setBackgroundResource(R.drawable.common_bg_gray_circle_normal);
			pinViews[i].setOnClickListener(this);
			// Index 0 gets no rule, so it sits at the parent's top-left; index 1 is centred and
			// index 2 is aligned to the right edge.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			switch (i) {
			case 0:
				pinViews[i].setAboveIcon(R.drawable.taxi_good_selector);
				pinViews[i].setId(R.id.evaluate_good);
				break;
			case 1:
				param.addRule(RelativeLayout.CENTER_IN_PARENT);
				pinViews[i].setAboveIcon(R.drawable.taxi_general_selector);
				pinViews[i].setId(R.id.evaluate_general);
				break;
			case 2:
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				pinViews[i].setAboveIcon(R.drawable.taxi_bad_selector);
				pinViews[i].setId(R.id.evaluate_bad);
				break;

			default:
				break;
			}
			addView(pinViews[i], param);
		}
	}

	public void setTaxiOrder(final TaxiOrder order) {
		if(order.getStatus() == Consts.TaxiOrderStatus.STATUS_ECALUATE){
		for (int i = 0; i < pinViews.length; i++) {
			pinViews[i].setEnabled(false);
		}
		// Only the centre view stays shown, since it already sits in the middle, and it is
		// rewritten below.
		pinViews[0].hide();
		pinViews[2].hide();
		
		// A value outside these three cases leaves the centre view with whatever icon and label it
		// last had.
		switch (order.getEvaluate()) {
		case Consts.TaxiEvaluate.EVALUATE_BAD:
			pinViews[1].setAboveIcon(R.drawable.ico_taxi_evaluate_bad);
			pinViews[1].setBelowText(evaluateItems[2]);
			break;
		case Consts.TaxiEvaluate.EVALUATE_GENERAL:
			pinViews[1].setAboveIcon(R.drawable.ico_taxi_evaluate_general);
			pinViews[1].setBelowText(evaluateItems[1]);
			break;
		case Consts.TaxiEvaluate.EVALUATE_GOD:
			pinViews[1].setAboveIcon(R.drawable.ico_taxi_evaluate_good);
			pinViews[1].setBelowText(evaluateItems[0]);
			break;
		}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickGuard reports as rapid are dropped without notifying the listener.
		if(ClickGuard.isRapidClick()){
			return;
		}
		// Starts as general, so the centre view, whose id matches neither case, yields
		// EVALUATE_GENERAL.
		int evaluate  = Consts.TaxiEvaluate.EVALUATE_GENERAL;
		switch (v.getId()) {
		case R.id.evaluate_bad:
			evaluate = Consts.TaxiEvaluate.EVALUATE_BAD;
			break;
		case R.id.evaluate_good:
			evaluate = Consts.TaxiEvaluate.EVALUATE_GOD;
			break;
		}
		if (evaluateListener != null) {
			evaluateListener.onEvaluate(evaluate);
		}
		
	}
	
	public void setOnEvaluateListener(EvaluateListener listener){
		this.evaluateListener = listener;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself on its first callback, so at most one layout pass reaches it.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
	}

	/**
	 * Receives one of the Consts.TaxiEvaluate values chosen in onClick.
	 */
	public interface EvaluateListener{
		void onEvaluate(int evaluate);
	}
}

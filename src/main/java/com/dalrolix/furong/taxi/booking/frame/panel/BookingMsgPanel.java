/*
 * Panel holding a booking's tip and message controls, with a modify button that slides into view
 * only while the current choices differ from the values last set from code. setTip and setRemark
 * record those baseline values and push them into the OperationArea. Every change reported by the
 * area, and each setter, runs onChanged, which compares the baseline with the operators' current
 * values and slides the panel out or in. The slide distance is the modify button's height,
 * measured once, and the resting position is the first top that onLayout records.
 */
package com.dalrolix.furong.taxi.booking.frame.panel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.OperationArea;

/**
 * 小费与留言操作区
 */
public class BookingMsgPanel extends LinearLayout implements View.OnClickListener
        , ViewTreeObserver.OnGlobalLayoutListener,OperationArea.OnChangeListener {

	/**
	 * True while the modify button is showing; it starts true and is flipped before the animation
	 * is posted, so repeated calls in the same direction animate only once.
	 */
	private boolean shown = true;
	private OperationArea operationArea;
	private View.OnClickListener confirmListener;
	private View modifyButton;
	/**
	 * Height of the modify button, used as the slide distance; it is 0 until the first global
	 * layout, so a slide before then moves nothing.
	 */
	private int panelHeight;
	/**
	 * Top of the panel in its raised position, recorded by onLayout.
	 */
	private int panelTop;

	/**
	 * Baseline tip and message, compared with the operators' current values in onChanged.
	 */
	private int tip;
	private String remark;

	public BookingMsgPanel(Context context) {
		this(context, null);
	}

	public BookingMsgPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(R.layout.booking_msg_panel, this, true);
		modifyButton = findViewById(R.id.bookingModify);

		operationArea = findViewById(R.id.bookingOperation);
		operationArea.setOnChangeListener(this);

		// Waits for layout so that the button height is known.
		modifyButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
		modifyButton.setOnClickListener(this);
		TouchBlocker.blockTouch(this);
	}

	public void setTargetFragment(BaseFragment fragment) {
		operationArea.setTargetFragment(fragment);
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed on its first call, so panelHeight is measured only once; below
		// API 16 the older removeGlobalOnLayoutListener is used because
		// removeOnGlobalLayoutListener does not exist there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			modifyButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			modifyButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		panelHeight = modifyButton.getHeight();
	}

	//获得add 的 小费数量
	public int getTip() {
		return operationArea.getTipOperator().getTriggerTip();
	}

	//获得留言
	public String getRemark() {
		return operationArea.getRemarkOperator().getRemark();
	}

	//设置留言
	public void setRemark(String remark) {
		// Empty or null messages are ignored, which leaves both the baseline and the operator text
		// unchanged.
		if(!TextUtils.isEmpty(remark)){
			this.remark = remark;
			operationArea.getRemarkOperator().setRemark(remark);
			onChanged();
		}
	}

	//设置小费数量
	public void setTip(int tip) {
		this.tip = tip;
		operationArea.getTipOperator().selectTip(tip);
		operationArea.getTipOperator().disableTipsBelow(tip);
		// onChanged runs at once; if the operator reports the same tip and message, the panel
		// slides in.
		onChanged();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first non-zero top is kept, so layouts done by the slide methods do not
		// overwrite the raised position; while the top is 0 it keeps being read again.
		if (panelTop == 0) {
			panelTop = t;
		}
	}

	public void slideOut() {
		if (!shown) {
			shown = true;

			MainThreadHelper.post(new Runnable() {
				@Override
				public void run() {
					VisibilityUtils.setVisible(modifyButton);
					// Animates from panelHeight below back to the raised position over 300 ms;
					// fillAfter holds the end frame until the delayed task clears it and lays the
					// panel out at panelTop for real.
					final TranslateAnimation animation = new TranslateAnimation(0, 0, panelHeight, 0);
					animation.setDuration(300);
					animation.setFillAfter(true);
					startAnimation(animation);

					MainThreadHelper.postDelayed(new Runnable() {
						@Override
						public void run() {
							clearAnimation();
							int l = getLeft();
							int w = getWidth();
							int h = getHeight();
							layout(l, panelTop, l + w, panelTop + h);
						}
					}, 300);
				}
			});
		}
	}

	public void slideIn() {
		if (shown) {
			shown = false;

			MainThreadHelper.post(new Runnable() {
				@Override
				public void run() {

					// With no fillAfter the view would snap back, so after 300 ms the panel is
					// laid out lower by panelHeight before the button is hidden: with panelTop 800
					// and panelHeight 120 it ends at top 920.
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, panelHeight);
					animation.setDuration(300);
					startAnimation(animation);

					MainThreadHelper.postDelayed(new Runnable() {
						@Override
						public void run() {
							clearAnimation();
							int l = getLeft();
							int t = panelTop + panelHeight;
							int w = getWidth();
							int h = getHeight();
							layout(l, t, l + w, t + h);
							VisibilityUtils.setGone(modifyButton);
						}
					}, 300);
				}
			});
		}
	}

	@Override
	public void onChanged() {
		//是否更改了小费
		if (tip != getTip()) {
			slideOut();
			return;
		}
		//是否更改了留言
		if (remark != null) {
			if (getRemark() == null) {
				slideOut();
				return;
			}
			if (!remark.equals(getRemark())) {
				slideOut();
				return;
			}
		}else if (getRemark() != null) {
			slideOut();
			return;
		}

		slideIn();
	}

	public void setOnConfitmClickListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bookingModify:

				// The external handler runs before the tip operator is dismissed.
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
				operationArea.getTipOperator().dismissIfShown();
				break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The operation area receives results from screens it started only if the host calls this.
		operationArea.onActivityResult(requestCode, resultCode, data);
	}
}

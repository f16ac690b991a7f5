/*
 * Countdown marker shown while nearby drivers are being notified. startCountdown gives a
 * DoughnutProgress the times and a Handler on the calling thread's looper, then starts it with
 * init. A message with what 1 carries the remaining milliseconds, shown as whole seconds; what 2
 * stops the doughnut and calls TimeoutListener.onTimeout. setNotyCarNumber writes how many cars
 * were notified, with the number coloured on Lollipop and later.
 */
package com.dalrolix.furong.taxi.taxing.frame.panel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.taxi.taxing.frame.widget.DoughnutProgress;

public class TaxiWaitForAnswerMarkerPanel extends LinearLayout {

	private TextView secondsText;
	private DoughnutProgress doughnut;
	private TextView notyText;
	private TextView countdownHintText;
	private String notifiedText;
	private String carRentalText;
	private String waitHintText;
	/**
	 * Reused by every setNotyCarNumber call and cleared each time, so the text is rebuilt rather
	 * than appended to.
	 */
	private SpannableStringBuilder spannableText;
	private TimeoutListener listener;
	
	public void setListener(TimeoutListener listener){
		this.listener = listener;
	}

	public TaxiWaitForAnswerMarkerPanel(Context context) {
		this(context, null);
	}

	public TaxiWaitForAnswerMarkerPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaxiWaitForAnswerMarkerPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.taxi_wait_car);
		View view = LayoutInflater.from(context).inflate(
				R.layout.taxi_from_infowindow, this);
		secondsText = view.findViewById(R.id.taxi_from_text);
		doughnut = view.findViewById(R.id.taxi_fromprogress);
		notyText = view.findViewById(R.id.taxi_from_noty);
		countdownHintText = view.findViewById(R.id.taxi_from_yintime);
		notifiedText = "已通知";
		carRentalText = "辆车出租车";
		waitHintText = "秒无应答可自由选择车辆";
		spannableText = new SpannableStringBuilder();
	}

	/**
	 * Must be called on a thread that has a Looper, such as the main thread, because the handler
	 * is bound to Looper.myLooper().
	 */
	public void startCountdown(int countdown, int timer) {
		// The countdown number is placed directly before the hint text, so 30 gives "30" followed
		// by waitHintText.
		countdownHintText.setText(countdown + waitHintText);
		doughnut.setTime(countdown);
		doughnut.setFirstTime(timer);
		doughnut.setHandler(new Handler(Looper.myLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// msg.obj must be a Long; integer division truncates, so 5999 ms shows as 5.
					long millisSeconds = (Long) msg.obj;
					secondsText.setText(String.valueOf(millisSeconds / 1000));
				} else if (msg.what == 2) {
					// With no listener set, a timeout only stops the doughnut.
					doughnut.stop();
					if (listener != null) {
						listener.onTimeout();
					}
				}

			}

		});
		// Called last, once both times and the handler are in place.
		doughnut.init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setNotyCarNumber(int carNumber) {
		// The three-argument SpannableStringBuilder.append exists only from API 21, so older
		// devices get plain concatenation: 3 cars gives notifiedText, "3", then carRentalText, all
		// in one colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			spannableText.clear();
			spannableText.append(notifiedText, new ForegroundColorSpan(
					Color.BLACK), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Only the car count gets the fixed parsed colour; the text around it is black.
			spannableText.append(String.valueOf(carNumber),
					new ForegroundColorSpan(Color.parseColor("#0bb185")),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableText.append(carRentalText, new ForegroundColorSpan(
					Color.BLACK), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			notyText.setText(spannableText);
		} else {
			notyText.setText(notifiedText + carNumber
					+ carRentalText);
		}
	}
	
	public interface TimeoutListener{
		void onTimeout();
	}
}

/*
 * Panel that inflates its own layout into itself, caches the child views and fills them from a
 * protocol Car: avatar, name, plate, company, completion count, rating and a status label. The
 * last Car passed in is kept so that turning the status display on or off can redraw from it.
 * Callers attach click listeners to the phone and get-car controls. They then show one of the two
 * through the passenger state, or hide both.
 */
package com.dalrolix.furong.taxi.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.tcp.protocol.nano.Pojo.Car;

public class TaxiDriverPanel extends LinearLayout
{
	private View contentView;

	private RatingBar ratingBar;

	private SimpleDraweeView avatarView;

	private TextView nameView;

	private TextView countView;

	private TextView companyView;

	private TextView plateView;

	private TextView statusView;

	private Button getCarButton;

	private ImageView phoneView;

	/**
	 * Last non-null Car given to setDriver, and null until the first call; getDriver returns it
	 * and setStatueEnable redraws from it.
	 */
	private Car car;

	/**
	 * When false, setDriver blanks the status text instead of mapping the car's status; it starts
	 * true.
	 */
	private boolean statusEnabled = true;

	public TaxiDriverPanel(Context context)
	{
		this(context, null);
	}

	public TaxiDriverPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// With this panel as the root, the inflated children are attached to it and the call
		// returns the panel itself, so the lookups below search this panel's tree.
		contentView = View.inflate(context, R.layout.taxi_driver_panel, this);
		ratingBar = contentView.findViewById(R.id.driver_rating);
		avatarView = contentView
				.findViewById(R.id.driver_profile);
		nameView = contentView.findViewById(R.id.driver_name);
		plateView = contentView.findViewById(R.id.driver_carplateno);
		companyView = contentView.findViewById(R.id.driver_company);
		countView = contentView.findViewById(R.id.driver_count);
		statusView = contentView.findViewById(R.id.driver_status);
		getCarButton = contentView
				.findViewById(R.id.taxi_driver_getCar);
		phoneView = contentView.findViewById(R.id.taxing_phone);
		setBackgroundResource(R.drawable.text_rectangle);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setTaxingPhoneOnclic(OnClickListener listener)
	{
		phoneView.setOnClickListener(listener);
	}

	public void setTaxiDriverGetCarOnClic(OnClickListener listener)
	{
		getCarButton.setOnClickListener(listener);
	}

	public void setStatueEnable(boolean enabled)
	{
		// Redraws only on an actual change. Before any setDriver call car is null and setDriver
		// returns at once, so the new flag only takes effect on the next driver.
		boolean changed = statusEnabled != enabled;
		statusEnabled = enabled;
		// Redraw with the new setting so the status text follows it
		if (changed)
			setDriver(car);
	}

	public void hideActionButtons()
	{
		VisibilityUtils.setGone(getCarButton);
		VisibilityUtils.setGone(phoneView);
	}

	/**
	 * State 1 shows only the phone control; every other value shows only the get-car button.
	 */
	public void setPassengerState(int state)
	{
		if (state == 1)
		{
			VisibilityUtils.setGone(getCarButton);
			VisibilityUtils.setVisible(phoneView);
		}
		else
		{
			VisibilityUtils.setGone(phoneView);
			VisibilityUtils.setVisible(getCarButton);
		}
	}

	public Car getDriver()
	{
		return car;
	}

	/**
	 * A null driver is ignored, keeping the previous Car and texts. driver.driver is read without
	 * a check, so it must be non-null.
	 */
	public void setDriver(Car driver)
	{
		if (driver == null)
			return;
		car = driver;
		LogUtils.logDebug("taxidriver", driver.company + "   "
				+ driver.driver.nikeName);
		// With no profile URL the avatar is left unchanged, so it still shows whatever image it
		// held before.
		if (car.driver.profileUrl != null)
			avatarView.setImageURI(UriUtil.parseUriOrNull(car.driver.profileUrl));
		nameView.setText(car.driver.nikeName);
		plateView.setText(car.licence);
		companyView.setText(car.company);
		countView.setText(ResourceUtil.getString(R.string.recive_count,
				car.driver.completions));
		VisibilityUtils.setVisible(ratingBar);
		ratingBar.setRating((float) car.driver.credit);
		// Precedence: a disabled status display blanks the label; otherwise STATUS_EMPTY and
		// STATUS_FULL get their own texts, and any other value falls to outline_car.
		if (!statusEnabled)
			statusView.setText(null);
		else if (car.status == Consts.TaxiStatus.STATUS_EMPTY)
			statusView.setText(R.string.empty_car);
		else if (car.status == Consts.TaxiStatus.STATUS_FULL)
			statusView.setText(R.string.full_car);
		else
			statusView.setText(R.string.outline_car);
	}

	/**
	 * Uses the same mapping as setDriver but ignores statusEnabled and leaves the stored Car
	 * unchanged, so a later setDriver or toggle redraws from the Car's own status.
	 */
	public void setStatus(int status)
	{

		if (status == Consts.TaxiStatus.STATUS_EMPTY)
			statusView.setText(R.string.empty_car);
		else if (status == Consts.TaxiStatus.STATUS_FULL)
			statusView.setText(R.string.full_car);
		else
			statusView.setText(R.string.outline_car);
	}

}

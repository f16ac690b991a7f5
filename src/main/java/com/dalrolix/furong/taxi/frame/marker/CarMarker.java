/*
 * Moving car marker whose icon depends on the car's status: STATUS_EMPTY uses the empty-taxi image
 * and every other status the take image. Each branch first asks AdvertisementManager for an image
 * reference and stores it in iconRef, where callers close it before the next getIcon. Without a
 * reference it decodes the advertisement's resource id. It falls back to the built-in empty-taxi
 * drawable when that id is 0 or decoding returns null.
 */
package com.dalrolix.furong.taxi.frame.marker;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.image.CloseableBitmap;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.AdvertisementManager;
import com.dalrolix.furong.common.util2.BitmapUtils;
import com.dalrolix.furong.taxi.common.constant.Consts;

public class CarMarker extends MovingCarMarker
{

	@Override
	public Bitmap getIcon()
	{

		Bitmap srcBitmap;

		// car must already be set, since its status is read with no null check.
		if (car.getStatus() == Consts.TaxiStatus.STATUS_EMPTY)
		{

			iconRef = AdvertisementManager.getTaxiEmptyNormalImage();

			if (iconRef == null)
			{
				if (AdvertisementManager.taxiEmptyAd.getNormalResId() != 0)
				{
					srcBitmap = BitmapUtils.decodeResource(AdvertisementManager.taxiEmptyAd.getNormalResId());
					if (srcBitmap == null)
						srcBitmap = BitmapUtils.decodeResource(R.drawable.ico_taxi_empty_normal);
				}
				else
				{
					srcBitmap = BitmapUtils.decodeResource(R.drawable.ico_taxi_empty_normal);
				}
			}
			else
			{

				// The bitmap comes from inside iconRef rather than being decoded, so it is tied to
				// that reference.
				srcBitmap = ((CloseableBitmap) iconRef.get()).getUnderlyingBitmap();
			}

		}
		else
		{
			iconRef = AdvertisementManager.getTaxiTakeNormalImage();

			if (iconRef == null)
			{
				if (AdvertisementManager.taxiTakeAd.getNormalResId() != 0)
				{

					srcBitmap = BitmapUtils.decodeResource(AdvertisementManager.taxiTakeAd.getNormalResId());
					if (srcBitmap == null)
						srcBitmap = BitmapUtils.decodeResource(R.drawable.ico_taxi_empty_normal);
				}
				else
					srcBitmap = BitmapUtils.decodeResource(R.drawable.ico_taxi_empty_normal);
			}
			else
			{
				srcBitmap = ((CloseableBitmap) iconRef.get()).getUnderlyingBitmap();
			}
		}

		return Bitmap.createBitmap(srcBitmap);
	}

}

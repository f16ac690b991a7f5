/*
 * Map marker that animates a car toward each newly reported position on its own background thread.
 * setCar stores the car, rebuilds the icon and calls updateMarker, which creates the marker and
 * starts the thread the first time and queues positions after that. The thread takes positions
 * from a blocking queue and ignores moves under 50 meters. Other moves walk the marker along a
 * straight line in small sleeps, rotated to the heading. If more than two positions wait, it drops
 * the older ones and jumps. remove nulls the marker, which ends the thread's loop.
 */
package com.dalrolix.furong.taxi.frame.marker;

import android.content.Intent;
import android.graphics.Bitmap;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.taxi.common.manager.MapHolder;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.MoveCarVo;
import com.dalrolix.tcp.protocol.nano.Pojo.Car;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class MovingCarMarker extends BaseMarker implements Runnable
{

	/**
	 * Filled by updateMarker on the caller's thread and drained by run on the move thread; it is
	 * unbounded, and run trims any backlog beyond two entries.
	 */
	private LinkedBlockingQueue<MoveStep> moveQueue = new LinkedBlockingQueue<MoveStep>();

	/**
	 * Created and started when updateMarker creates the marker; remove interrupts it.
	 */
	private Thread thread;

	protected MoveCarVo car;

	/**
	 * Image reference from the latest getIcon; it is closed before each new getIcon and in remove.
	 */
	protected CloseableReference<CloseableImage> iconRef;

	/**
	 * When true, every updateMarker recentres the map on the new position and keeps the zoom.
	 */
	private boolean followMap = false;

	private boolean overlayEnabled = false;

	private class MoveStep
	{
		private LatLng position;

		private double speed;

		/**
		 * speed holds what updateMarker receives, which setCar fills from getSpeed().
		 */
		public MoveStep(LatLng position, double speed)
		{
			this.position = position;
			this.speed = speed;
		}
	}

	public abstract Bitmap getIcon();

	public MoveCarVo getCar()
	{
		return car;
	}

	@Override
	public void remove()
	{
		// super.remove clears marker first, and with no map it is dropped here, so the thread's
		// isRemoved check is true; the interrupt then wakes it from take().
		super.remove();
		marker = null;
		if (thread != null)
			thread.interrupt();
		moveQueue.clear();
		car = null;
		// closeSafely ignores a null reference, so this also works before any icon was built.
		CloseableReference.closeSafely(iconRef);
	}

	/**
	 * The first call only creates the marker with the Car for click handling and starts the
	 * thread; that position is not queued because the marker starts there. Later calls refresh the
	 * icon, attach the Car again and queue the position.
	 */
	public void updateMarker(final double lat, final double lng,
			double speed, Car car)
	{

		LatLng position = new LatLng(lat, lng);

		if (followMap)
		{
			MapHolder.moveToKeepZoom(position);
		}

		if (marker != null)
		{
			// The car selected in OverlayManager keeps the selection icons, and any other car gets
			// the icon setCar just built. car.id is read only after the null check.
			if (car != null && car.id.equals(OverlayManager.getCarId()))// 选中的车辆
				marker.setIcons(OverlayManager.getIcons());
			else
				marker.setIcon(icon);
			if (car != null && car.driver != null)
				marker.setObject(car);
			try
			{
				// put on an unbounded queue does not wait for space, so the catch is reached only
				// if the calling thread is already interrupted.
				moveQueue.put(new MoveStep(position, speed));
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		else
		{
			MarkerOptions options = new MarkerOptions()
					.position(position)
					.zIndex(2f)
					.anchor(0.5f, 0.5f);
			options.zIndex(2);
			addMarker(options);
			// addMarker can leave marker null when there is no map or adding throws. The thread
			// then starts, finds isRemoved true and exits at once, and the next update tries
			// again.
			if (marker != null && car != null && car.driver != null)
				marker.setObject(car);
			thread = new Thread(this);
			thread.start();
			LogUtils.logInfo("开启线程");
		}
	}

	public void setFollowMap(boolean isfollow)
	{
		followMap = isfollow;
	}

	public void setOverlayEnabled(boolean enabled)
	{
		this.overlayEnabled = enabled;
	}

	public void setCar(MoveCarVo car)
	{
		double speed = car.getSpeed();
		double lat = car.getLat();
		double lng = car.getLng();

		LogUtils.logInfo("经度:" + lat + "，维度:" + lng);

		this.car = car;

		// Invalid coordinates still replace the stored car but leave the icon and the marker
		// untouched.
		if (MapPointUtils.isValidCoordinate(lat, lng))
		{
			// Releases the previous image reference before getIcon replaces iconRef.
			CloseableReference.closeSafely(iconRef);
			icon = BitmapDescriptorFactory.fromBitmap(getIcon());

			updateMarker(lat, lng, speed, car.getCar());
		}
	}

	@Override
	public void run()
	{
		LogUtils.logInfo("start move thread");
		// The loop ends once marker is null. Any Throwable in an iteration is swallowed, including
		// the InterruptedException from take after remove, and the condition is checked again.
		while (!isRemoved())
			try
			{
				LogUtils.logInfo("run move thread");

				// Too many queued positions: drop the oldest and jump without animating
				if (moveQueue.size() > 2)
				{

					LogUtils.logInfo(" move is more than three ");
					// Example: with five waiting, three are polled and two remain. The older of
					// those is taken and jumped to, and one is left for the next pass.
					while (moveQueue.size() > 2)
					{
						moveQueue.poll();
					}

					MoveStep step = moveQueue.take();
					moveMarkerTo(step.position);
					continue;

				}

				MoveStep step = moveQueue.take();
				LatLng target = step.position;

				// The cast applies before the division, so a speed of 2500 gives 2. The sleep per
				// step below is 100 minus this value, in milliseconds.
				int speed = (int) step.speed / 1000;
				LatLng anchor = marker.getPosition();

				// Identical point or under 50 meters by AMap's line distance: the position is
				// dropped and the marker stays where it is.
				if (anchor.latitude == target.latitude && target.longitude == anchor.longitude
						|| AMapUtils.calculateLineDistance(anchor, target) < 50)
				{
					LogUtils.logInfo("continue move thread");
					continue;
				}

				// Equal latitudes make inverseSlopeOf return MAX_VALUE, so this branch always
				// takes the sentinel paths. The heading is -90 or 90, and each step moves only the
				// longitude by 1e-5.
				if (anchor.latitude == target.latitude)
				{
					double k = inverseSlopeOf(anchor, target);
					float rotateAngle = (float) rotationAngleY(k, anchor,
							target);
					marker.setRotateAngle(rotateAngle);
					double b = interceptOf(k, anchor);
					boolean forward = (anchor.longitude > target.longitude);
					double delta = forward ? stepY(k) : -1f * stepX(k);
					// Runs while lng is still on the anchor's side of the target: going west,
					// delta is positive and lng falls; going east, delta is negative and lng
					// rises. 0.001 degrees takes about 100 steps.
					for (double lng = anchor.longitude; forward ^ lng <= target.longitude; lng -= delta)
					{
						double lat = k == Double.MAX_VALUE ? anchor.latitude
								: (lng - b) / k;

						moveMarkerTo(k == Double.MAX_VALUE ? new LatLng(
								anchor.latitude, lng)
								: new LatLng(lat, lng));
						// A speed term above 100 is clamped to no delay in this branch.
						long delay = 100 - speed;

						if (delay < 0)
							delay = 0;

						try
						{
							Thread.sleep(delay);
						}
						catch (InterruptedException e)
						{
						}
						// Checked after every step so a remove stops the walk; the interrupt from
						// remove also cuts the sleep short.
						if (isRemoved())
							break;
					}

				}
				else
				{
					// Otherwise the walk is in latitude. slopeOf returns MAX_VALUE for equal
					// longitudes, which keeps the longitude fixed, and otherwise longitude follows
					// the line through the anchor's intercept.
					double k = slopeOf(anchor, target);
					float rotateAngle = (float) rotationAngleX(k, anchor,
							target);

					marker.setRotateAngle(rotateAngle);
					double b = interceptOf(k, anchor);
					// forward means heading south, so delta is positive and lat falls until it
					// passes the target; heading north, delta is negative.
					boolean forward = (anchor.latitude > target.latitude);
					double delta = forward ? stepX(k) : -1f * stepX(k);
					for (double lat = anchor.latitude; forward ^ lat <= target.latitude; lat -= delta)
					{
						double lng = k == Double.MAX_VALUE ? anchor.longitude
								: (lat - b) / k;
						moveMarkerTo(k == Double.MAX_VALUE ? new LatLng(lat,
								anchor.longitude) : new LatLng(lat, lng));
						// In this branch a negative delay becomes 100 ms instead of 0.
						long delay = 100 - speed;
						if (delay < 0)
							delay = 100;

						try
						{
							Thread.sleep(delay);
						}
						catch (InterruptedException e)
						{
						}
						if (isRemoved())
							break;
					}

				}
			}
			catch (Throwable t)
			{

			}
		LogUtils.logInfo("exit move thread");
	}

	public void moveMarkerTo(final LatLng position)
	{
		// Called from the move thread; the check covers a remove that happened between steps.
		if (marker != null)
			marker.setPosition(position);
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{

	}

	/**
	 * Selection happens only while cars and route are both shown. The Car comes from setObject,
	 * which is set only when it has a driver, so a car without one is not selected.
	 */
	@Override
	public boolean onMarkerClick(Marker clicked)
	{
		// The z-index is raised on every click, before any selection check, and returning true
		// consumes the click.
		clicked.setZIndex(2);
		if (OverlayManager.isShowCars() && OverlayManager.isShowRoute() && clicked.getObject() != null)
		{
			Car driver = (Car) clicked.getObject();

			// updateMarker compares this stored id against each car to keep the selection icons on
			// it.
			OverlayManager.setCarId(driver.id);

			Intent intent = new Intent(
					"com.dalrolix.furong.taxi.timeout");
			intent.putExtra("driver", driver);
			BaseApplication.getInstance().sendBroadcast(intent);
			OverlayManager.refreshCars();
			clicked.setIcons(OverlayManager.getIcons());
			clicked.setToTop();
		}
		return true;
	}
}

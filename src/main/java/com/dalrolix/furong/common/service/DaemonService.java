/*
 * Runs an otherwise empty started service in the foreground, so it carries an ongoing
 * notification. startDaemon keeps the launch Intent in a static field so that stopDaemon can stop
 * the same service later; stopDaemon does nothing if startDaemon was never called. onCreate posts
 * the notification through startForeground and onDestroy removes it.
 */
package com.dalrolix.furong.common.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.frame.DaemonActivity;
import com.dalrolix.furong.common.util.ResourceUtil;

public class DaemonService extends Service {
	private static Intent daemonIntent;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	public static void startDaemon() {
		daemonIntent = new Intent(BaseApplication.getInstance(), DaemonService.class);
		BaseApplication.getInstance().startService(daemonIntent);
	}

	public static void stopDaemon() {
		if (daemonIntent != null) {
			BaseApplication.getInstance().stopService(daemonIntent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		showForegroundNotification(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}

	public void showForegroundNotification(Context context) {
		Intent intent = new Intent(context, DaemonActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		String text = ResourceUtil.getString(R.string.app_name);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_logo)
				.setWhen(System.currentTimeMillis())
				.setOngoing(false)
				.setContentTitle(text)
				.setTicker(text)
				.setAutoCancel(false)
				.setContentIntent(contentIntent)
				.setDefaults(64)
				.setContent(new RemoteViews(context.getPackageName(),
								R.layout.common_daemon));

		// Id 10000 stays apart from the ids 0 to 3 that CommonReciver posts, so neither
		// notification replaces the other.
		startForeground(10000, builder.build());
	}

}

/*
 * Receives push broadcasts and turns their JSON payloads into system notifications. onReceive
 * drops everything while the application reports it is not running, then switches on an integer
 * action from the extras. One action carries a byte payload that is parsed and handed to
 * dispatchPush, which picks the notification by the payload's type field and passes it to
 * showNotification. A static Handler, set from outside, is the only shared state and is signalled
 * only for type 2 pushes.
 */
package com.dalrolix.furong.common.reciver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonReciver extends BroadcastReceiver {
	/**
	 * Static so one registration reaches every receiver instance; it may be null, which
	 * dispatchPush checks before use.
	 */
	private static Handler mHandler = null;
	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BaseApplication.getInstance().isRunning()) {
			return;
		}

		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		LogUtils.logInfo("recive:" + action);

		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decoded with the platform default charset; a payload that is not valid JSON is
				// printed and dropped.
				String data = new String(payload);
				try {
					JSONObject content = new JSONObject(data);
					dispatchPush(context, content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		case 10002:
			String cid = bundle.getString("clientid");

			LogUtils.logInfo("clientid:" + cid);
			if (UserSession.getInstance().isPassengerLoaded()) {
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 处理不同的推送
	 */
	void dispatchPush(Context context, JSONObject json) {
		int type = json.optInt("type");
		switch (type) {
		case 0:
			if (json.has("advertisement")) {
				JSONObject msg = json.optJSONObject("advertisement");
				showNotification(context, 0, msg.optString("title"), msg.optString("content"));
			}
			break;
		case 1:
			if (json.has("booking_taxi")) {
				// Order pushes are shown only to a loaded passenger whose user id equals the
				// payload's uid.
				if (UserSession.getInstance().isPassengerLoaded()) {
					JSONObject msg = json.optJSONObject("booking_taxi");
					int orderType = msg.optInt("order_type");

					if (UserSession.getInstance().getUserId().equals(msg.optString("uid")) ) {
						// Notification id 2 is used for order_type 1 and id 1 otherwise, so the
						// two order kinds keep separate notifications while a repeat of the same
						// kind replaces the earlier one.
						showNotification(context, orderType == 1 ? 2 : 1, msg.optString("title"), msg.optString("content"));
					}
				}
			}
			break;
		case 2:
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
			if (json.has("title") && json.has("content")) {
				try {
					showNotification(context, 3, json.getString("title"), json.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	void showNotification(Context context, int notifyId, String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_logo).setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setTicker(title).setContentText(content).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
		Intent intent = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, and all of them open MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		NotificationManagerCompat.from(context).notify(notifyId, builder.build());
	}
}

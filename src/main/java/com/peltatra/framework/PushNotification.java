/*
 * Posts a tappable notification built from online parameters when their exe switch is on.
 */
package com.peltatra.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * push notification of the push_params online parameter
 */
public class PushNotification {

	/**
	 * One fixed id, so each new notification replaces the previous one.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final Context context;

	public PushNotification(Context context) {
		this.context = context;
	}

	/**
	 * posts a notification with title and text that opens url, when exe is on, 1 or true
	 */
	public void show(Map<String, String> params) {
		String exe = params.get("exe");
		if (exe != null) {
			exe = exe.trim();
		}
		// After trimming, " 1 " counts as on; a missing exe, "off" or any other value returns
		// without posting.
		if (!("on".equalsIgnoreCase(exe) || "1".equalsIgnoreCase(exe) || "true"
				.equalsIgnoreCase(exe))) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.get("url")));
		// A tap opens url in any app that can view it; the pending intent is immutable.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(params.get("title"))
				.setContentText(params.get("text"))
				.setContentIntent(pending).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}

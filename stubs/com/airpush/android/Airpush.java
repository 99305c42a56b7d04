/*
 * Stand-in for the Airpush push and smart-wall SDK: no ad service is reached. Each call shows a
 * Toast saying which ran.
 */
package com.airpush.android;

import android.content.Context;
import android.widget.Toast;

public class Airpush {

	private final Context context;

	public Airpush(Context context) {
		this.context = context;
	}

	public void startSmartWallAd() {
		Toast.makeText(context, "Airpush smart wall", Toast.LENGTH_SHORT).show();
	}

	public void startPushNotification(boolean test) {
		Toast.makeText(context, "Airpush push notification", Toast.LENGTH_SHORT).show();
	}
}

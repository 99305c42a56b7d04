/*
 * Records the first launch time once in private preferences and reads it back in milliseconds
 * since the epoch.
 */
package com.peltatra.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * the time the app first ran, kept in the SharedPreferences file "firstTime"
 */
public class FirstRunTime {

	private final SharedPreferences preferences;

	FirstRunTime(Context context) {
		preferences = context.getSharedPreferences("firstTime",
				Context.MODE_PRIVATE);
		// Written only when absent, so later runs keep the first value; commit() is synchronous,
		// so get() never falls back to 0 after construction.
		if (!preferences.contains("time")) {
			preferences.edit().putLong("time", System.currentTimeMillis())
					.commit();
		}
	}

	/**
	 * @return the milliseconds when the app first ran
	 */
	public long get() {
		return preferences.getLong("time", 0);
	}
}

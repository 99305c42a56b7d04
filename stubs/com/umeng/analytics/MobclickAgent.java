/*
 * Stand-in for Umeng analytics and online config: nothing is sent. The online parameters that
 * the server would send are read from the SharedPreferences file "umeng_online_config".
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onError(Context context) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	/**
	 * Does nothing in this stub, unlike Umeng, which downloads the online parameters.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
				.getString(key, "");
	}
}

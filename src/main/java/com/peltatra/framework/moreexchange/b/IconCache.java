/*
 * Process-wide map of downloaded icons, filled by KenelService and read through Game.icon().
 */
package com.peltatra.framework.moreexchange.b;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * icon cache, keyed "net-" + iconUrl.hashCode()
 */
public class IconCache {

	/**
	 * Concurrent because KenelService writes from a worker thread while screens read on the main
	 * thread; the contents last only as long as the process.
	 */
	private static final Map<String, Bitmap> icons = new ConcurrentHashMap<String, Bitmap>();

	public static Bitmap get(String key) {
		return icons.get(key);
	}

	public static void put(String key, Bitmap icon) {
		icons.put(key, icon);
	}
}

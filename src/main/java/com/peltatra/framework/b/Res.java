/*
 * Finds resource ids by name and type in the running app's package, so library code looks up
 * layouts, ids and styles without compile-time references.
 */
package com.peltatra.framework.b;

import android.content.Context;

/**
 * looks resources up by name in the app's package, where the library's resources are merged
 */
public class Res {

	public static int id(Context context, String name) {
		return find(context, name, "id");
	}

	public static int layout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int style(Context context, String name) {
		return find(context, name, "style");
	}

	private static int find(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}

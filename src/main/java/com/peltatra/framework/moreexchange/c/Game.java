/*
 * One promoted game: GameApplication.setGames fills its public fields, its icon comes from
 * IconCache once downloaded, show fills a layout's views and open launches the link.
 */
package com.peltatra.framework.moreexchange.c;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.b.IconCache;

/**
 * one promoted game
 */
public class Game {

	/** download (market or web) link */
	public String url;
	public String iconUrl;
	public String name;
	public String desc;

	/**
	 * @return the icon from the icon cache, null while there is none
	 */
	public Bitmap icon() {
		// The key must match KenelService's "net-" + iconUrl.hashCode(), so games with the same
		// iconUrl share one icon.
		return IconCache.get("net-" + iconUrl.hashCode());
	}

	/**
	 * fills the views game_icon, game_name and game_desc under root
	 */
	public void show(View root) {
		((ImageView) root.findViewById(id(root, "game_icon")))
				.setImageBitmap(icon());
		((TextView) root.findViewById(id(root, "game_name"))).setText(name);
		((TextView) root.findViewById(id(root, "game_desc"))).setText(desc);
	}

	private static int id(View root, String name) {
		return Res.id(root.getContext(), name);
	}

	/**
	 * opens the game's link
	 */
	public void open(Context context) {
		try {
			// When no app can handle the link, the call is ignored.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
}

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

/**
 * one promoted game
 */
public class a {

	/** download (market or web) link */
	public String a;
	/** icon URL */
	public String b;
	/** name */
	public String c;
	/** description */
	public String d;

	/**
	 * @return the icon from the icon cache, null while there is none
	 */
	public Bitmap icon() {
		return com.peltatra.framework.moreexchange.b.a.a("net-" + b.hashCode());
	}

	/**
	 * fills the views game_icon, game_name and game_desc under root
	 */
	public void show(View root) {
		((ImageView) root.findViewById(id(root, "game_icon")))
				.setImageBitmap(icon());
		((TextView) root.findViewById(id(root, "game_name"))).setText(c);
		((TextView) root.findViewById(id(root, "game_desc"))).setText(d);
	}

	private static int id(View root, String name) {
		return Res.id(root.getContext(), name);
	}

	/**
	 * opens the game's link
	 */
	public void open(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a)));
		} catch (ActivityNotFoundException e) {
		}
	}
}

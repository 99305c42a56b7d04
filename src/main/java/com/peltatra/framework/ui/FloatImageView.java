/*
 * Floating image that shows the first listed game's cached icon, or else the platform's default
 * app icon, and opens the more-games screen when clicked.
 */
package com.peltatra.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.peltatra.framework.CoreService;
import com.peltatra.framework.GameApplication;
import com.peltatra.framework.moreexchange.c.Game;

import java.util.List;

/**
 * Game game icon laid over the game's screen that opens the more-games screen
 */
public class FloatImageView extends ImageView implements View.OnClickListener {

	public FloatImageView(Context context) {
		super(context);
		List<Game> games = ((GameApplication) context.getApplicationContext()).getGames();
		// Only the first game's icon is used, and only as cached at construction, so the image
		// does not change when icons arrive later.
		Bitmap icon = games.isEmpty() ? null : games.get(0).icon();
		if (icon != null) {
			setImageBitmap(icon);
		} else {
			setImageResource(android.R.drawable.sym_def_app_icon);
		}
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		CoreService.startMoreActivity(getContext());
	}
}

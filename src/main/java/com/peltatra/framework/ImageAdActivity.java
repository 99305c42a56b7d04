/*
 * Full-screen ad activity: hasAd and onCreate both pick the first listed game whose icon
 * KenelService has already cached, show that icon, and open the game's link on tap.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.c.Game;

/**
 * splash ad: the icon of the first game that has one cached, over the whole screen
 */
public class ImageAdActivity extends Activity {

	/**
	 * @return true when Game game with a cached icon exists
	 */
	public static boolean hasAd(Context context) {
		return game(context) != null;
	}

	private static Game game(Context context) {
		// Icons exist only after KenelService has downloaded them, so this gives null until then
		// even when the list is filled.
		for (Game game : ((GameApplication) context.getApplicationContext()).getGames()) {
			if (game.icon() != null) {
				return game;
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Game game = game(this);
		// Checked again because the list can change between hasAd and the launch; without a game
		// the activity closes before any layout is set.
		if (game == null) {
			finish();
			return;
		}
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Res.layout(this, "image_ad"));
		ImageView image = (ImageView) findViewById(Res.id(this, "ad_image"));
		image.setImageBitmap(game.icon());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				game.open(ImageAdActivity.this);
				// Finishing after opening the link keeps the ad from showing again on back.
				finish();
			}
		});
	}
}

/*
 * Shows one randomly chosen game from GameApplication's list with download and close buttons; an
 * empty list closes the activity at once.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.c.Game;

import java.util.List;
import java.util.Random;

/**
 * one promoted game picked at random
 */
public class RecommendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Game> games = ((GameApplication) getApplication()).getGames();
		if (games.isEmpty()) {
			finish();
			return;
		}
		// nextInt(size) picks each index equally, e.g. 0, 1 or 2 when there are three games.
		final Game game = games.get(new Random().nextInt(games.size()));
		setContentView(Res.layout(this, "recommend"));
		// The content root holds the inflated layout, so Game.show finds game_icon, game_name and
		// game_desc there.
		game.show(findViewById(android.R.id.content));
		findViewById(Res.id(this, "download")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						game.open(RecommendActivity.this);
					}
				});
		findViewById(Res.id(this, "close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}

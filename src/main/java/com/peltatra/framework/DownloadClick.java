/*
 * Exit-dialog download handler holding the dialog, the promoted game and the activity that starts
 * the game's link.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.peltatra.framework.moreexchange.c.Game;

/**
 * exit dialog's download button: opens the game beside it
 */
class DownloadClick implements View.OnClickListener {

	private final Dialog dialog;
	private final Game game;
	private final Activity activity;

	DownloadClick(Dialog dialog, Game game, Activity activity) {
		this.dialog = dialog;
		this.game = game;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first; a link that no app can handle is ignored inside Game.open.
		dialog.dismiss();
		game.open(activity);
	}
}

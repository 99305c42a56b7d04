/*
 * Exit-dialog more handler that starts the more-games screen and leaves the dialog showing.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.view.View;

/**
 * exit dialog's more button: opens the more-games screen
 */
class MoreClick implements View.OnClickListener {

	private final Activity activity;

	MoreClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CoreService.startMoreActivity(activity);
	}
}

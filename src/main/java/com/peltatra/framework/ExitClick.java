/*
 * Exit-dialog yes handler: it closes the dialog, reports the exit to CoreService, then either
 * hands leaving to the optional listener or finishes the activity.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.peltatra.framework.ui.OnExitListener;

/**
 * exit dialog's yes button: the player leaves
 */
class ExitClick implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;
	private final OnExitListener exitListener;

	ExitClick(Dialog dialog, Activity activity, OnExitListener exitListener) {
		this.dialog = dialog;
		this.activity = activity;
		this.exitListener = exitListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CoreService.exitButtonClick(activity);
		// A listener, when given, replaces finish(), so the activity keeps running.
		if (exitListener != null) {
			exitListener.onExit();
		} else {
			activity.finish();
		}
	}
}

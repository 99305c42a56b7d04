/*
 * Exit-dialog ok and no handler: it closes the dialog, has CoreService show the ad again and tells
 * the optional cancel listener.
 */
package com.peltatra.framework;

import android.app.Dialog;
import android.view.View;

import com.peltatra.framework.ui.OnCancelListener;

/**
 * exit dialog's ok and no buttons: the player stays
 */
class StayClick implements View.OnClickListener {

	private final Dialog dialog;
	private final OnCancelListener cancelListener;

	StayClick(Dialog dialog, OnCancelListener cancelListener) {
		this.dialog = dialog;
		this.cancelListener = cancelListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// ExitDialogTest shows the banner is GONE while the dialog is up and VISIBLE again after
		// this call.
		CoreService.showAd();
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}
}

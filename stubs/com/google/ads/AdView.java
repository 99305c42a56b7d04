/*
 * Stand-in for the AdMob banner view: no ad service is reached. A loaded banner shows a line
 * naming the network and its ad id, so a placed banner can be seen.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

public class AdView extends TextView {

	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		setText("AdMob " + adUnitId);
	}

	public void destroy() {
		setText("");
	}
}

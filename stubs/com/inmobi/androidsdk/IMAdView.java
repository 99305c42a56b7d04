/*
 * Stand-in for the InMobi banner view: no ad service is reached. A loaded banner shows a line
 * naming the network and its app id.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.widget.TextView;

public class IMAdView extends TextView {

	private final String appId;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		this.appId = appId;
	}

	public void loadNewAd(IMAdRequest request) {
		setText("InMobi " + appId);
	}
}

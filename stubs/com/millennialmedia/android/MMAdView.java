/*
 * Stand-in for the Millennial Media banner view: no ad service is reached. A displayed banner
 * shows a line naming the network and its ad id.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {

	private final String apid;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
		super(activity);
		this.apid = apid;
	}

	public void setMetaValues(Hashtable<String, String> metaValues) {
	}

	/**
	 * Requests no ad in this stub, unlike Millennial Media's fetch.
	 */
	public void fetch() {
	}

	public void display() {
		setText("Millennial Media " + apid);
	}
}

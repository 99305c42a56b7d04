/* Stand-in for the LeadBolt ad controller: no ad service is reached; loadAd shows a Toast. */
package com.pad.android.iappad;

import android.app.Activity;
import android.widget.Toast;

public class AdController {

	private final Activity activity;
	private final String sectionId;

	public AdController(Activity activity, String sectionId) {
		this.activity = activity;
		this.sectionId = sectionId;
	}

	public void loadAd() {
		Toast.makeText(activity, "LeadBolt " + sectionId, Toast.LENGTH_SHORT).show();
	}
}

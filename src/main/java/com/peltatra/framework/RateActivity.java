/*
 * Screen with rate, share and close buttons, all wired in onCreate around the market link of this
 * app's own package.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.peltatra.framework.b.Res;

/**
 * asks the player to rate the game on its market page or to share that page
 */
public class RateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "rate"));
		// One link serves both buttons: rating opens it and sharing sends it as text.
		final String link = "market://details?id=" + getPackageName();
		findViewById(Res.id(this, "rate")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without an app for market links, the click does nothing.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(link)));
						} catch (ActivityNotFoundException e) {
						}
					}
				});
		findViewById(Res.id(this, "share")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("text/plain");
						send.putExtra(Intent.EXTRA_TEXT, link);
						// A chooser lets the player pick the app to share with; null means no
						// title.
						startActivity(Intent.createChooser(send, null));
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

/*
 * Runnable example of a game using the library: its activity calls init, onStart and adRequest
 * when created and calls exit on back. The test then prints the two games the exit dialog promotes
 * from a local server's list.
 */
package com.peltatra.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.framework.b.Res;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: a game's Activity calling the library, run under Robolectric with
 * mvn -B -q test -Dtest=ExampleGame. It prints what the exit dialog shows on back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** a game's main screen */
	public static class GameActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			setContentView(layout);
			// init starts the KenelService intent that the test takes below through
			// getNextStartedService.
			CoreService.init(this);
			CoreService.onStart(this);
			CoreService.adRequest(this, layout, "game-admob-key");
		}

		@Override
		public void onBackPressed() {
			CoreService.exit(this);
		}
	}

	@Test
	public void run() throws Exception {
		HttpServer server = TestSupport.serve();
		try {
			// the online parameters that the config server would send
			TestSupport.param(RuntimeEnvironment.getApplication(), "base_params",
					"{\"json_url\":\"" + TestSupport.url(server) + "/games\",\"ad_delay\":\"3600\"}");
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			// the system runs the service that init started, which fetches the list
			Robolectric.buildService(KenelService.class, shadowOf(game).getNextStartedService())
					.create().startCommand(0, 1);
			// The fetch runs on the service's worker thread, so the test waits for the list before
			// pressing back.
			TestSupport.awaitGames((GameApplication) game.getApplication());
			game.onBackPressed();

			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println("The exit dialog promotes:");
			// Slot "" and slot "1" are the dialog's two promoted games, read from
			// game_name/game_desc and game_name1/game_desc1.
			for (String slot : new String[] { "", "1" }) {
				System.out.println("  " + text(dialog, "game_name" + slot) + ": "
						+ text(dialog, "game_desc" + slot));
			}
		} finally {
			// Stopping the server in finally frees it even when a step throws.
			server.stop(0);
		}
	}

	private static String text(Dialog dialog, String name) {
		return ((TextView) dialog.findViewById(Res.id(dialog.getContext(), name))).getText()
				.toString();
	}
}

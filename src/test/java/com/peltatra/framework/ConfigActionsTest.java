/*
 * Robolectric tests of the commands that online parameters run at start, on the main screen and at
 * named scenes, plus Params.parse and GameApplication.setGames on bad input.
 */
package com.peltatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.peltatra.framework.moreexchange.MoreGamesActivity;
import com.peltatra.framework.b.Params;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigActionsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String nextStarted() {
		// getNextStartedActivity also removes the intent it returns, so each call sees a given
		// start only once.
		android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void configuredCommandsRunWhenExeIsOn() {
		// start_action, main_action and a scene name are separate parameters; exe values of "on",
		// " 1 " and "TRUE" all count as on.
		TestSupport.param(activity, "start_action", "{\"exe\":\"on\",\"cmd\":\"action://share\"}");
		TestSupport.param(activity, "main_action", "{\"exe\":\" 1 \",\"cmd\":\"action://recommend\"}");
		TestSupport.param(activity, "level_end", "{\"exe\":\"TRUE\",\"cmd\":\"action://more\"}");
		CoreService.onStart(activity);
		assertEquals(RateActivity.class.getName(), nextStarted());
		CoreService.onMainScreen(activity);
		assertEquals(RecommendActivity.class.getName(), nextStarted());
		CoreService.onScene(activity, "level_end");
		assertEquals(MoreGamesActivity.class.getName(), nextStarted());
	}

	@Test
	public void commandsAreSkippedWhenExeIsOffOrMissing() {
		TestSupport.param(activity, "start_action", "{\"exe\":\"off\",\"cmd\":\"action://share\"}");
		// A main_action with no exe key is skipped, just like one with exe off.
		TestSupport.param(activity, "main_action", "{\"cmd\":\"action://share\"}");
		CoreService.onStart(activity);
		CoreService.onMainScreen(activity);
		assertNull(nextStarted());
	}

	@Test
	public void withoutNetworkOnlySceneActionsRun() {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Network.isConnected return false.
		shadowOf(manager).setActiveNetworkInfo(null);
		TestSupport.param(activity, "start_action", "{\"exe\":\"on\",\"cmd\":\"action://share\"}");
		TestSupport.param(activity, "main_action", "{\"exe\":\"on\",\"cmd\":\"action://share\"}");
		TestSupport.param(activity, "level_end", "{\"exe\":\"on\",\"cmd\":\"action://share\"}");
		CoreService.onStart(activity);
		CoreService.onMainScreen(activity);
		// Without a network, onStart and onMainScreen start nothing, while onScene still runs its
		// command below.
		assertNull(nextStarted());
		CoreService.onScene(activity, "level_end");
		assertEquals(RateActivity.class.getName(), nextStarted());
	}

	@Test
	public void badInputGivesNoParametersAndNoGames() {
		assertTrue(Params.parse(null).isEmpty());
		assertTrue(Params.parse("").isEmpty());
		assertTrue(Params.parse("not json").isEmpty());
		// A JSON array is not an object, so Params.parse gives no entries for it.
		assertTrue(Params.parse("[\"exe\"]").isEmpty());

		GameApplication app = (GameApplication) activity.getApplication();
		app.setGames(TestSupport.games("http://127.0.0.1"));
		// The size check shows that TestSupport.games yields a list of three games.
		assertEquals(3, app.getGames().size());
		// A bare object and an array holding a non-object element both leave setGames with an
		// empty list.
		app.setGames("{\"name\":\"Game 0\"}");
		assertTrue(app.getGames().isEmpty());
		app.setGames("[{\"name\":\"Game 0\"}, 5]");
		assertTrue(app.getGames().isEmpty());
	}
}

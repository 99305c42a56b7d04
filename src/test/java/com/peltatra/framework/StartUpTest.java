/*
 * Checks what CoreService does at start-up. init starts KenelService, which must fill the game
 * list and icons from a local HttpServer. init also starts Airpush pushes according to the
 * ad_delay, count and force parameters. loadPush posts a notification. Each parameter is written
 * through TestSupport.param before the call that reads it, and the download runs off the test
 * thread, so the first test polls until it has finished.
 */
package com.peltatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peltatra.framework.moreexchange.c.Game;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private Activity activity;
	private GameApplication app;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = (GameApplication) activity.getApplication();
	}

	@Test
	public void initStartsTheServiceThatFetchesGamesAndIcons() throws Exception {
		// The server picks a free port, and it is stopped in finally so that a failing assertion
		// does not leave it running.
		HttpServer server = TestSupport.serve();
		try {
			// Points json_url at the server's /games path, which answers with three games whose
			// icon links lead back to this same server.
			TestSupport.param(activity, "base_params",
					"{\"json_url\":\"" + TestSupport.url(server) + "/games\"}");
			CoreService.init(activity);
			Intent started = shadowOf(activity).getNextStartedService();
			assertEquals("FetchDataReceiver", started.getAction());
			assertEquals(KenelService.class.getName(), started.getComponent().getClassName());

			// Robolectric only records startService, so the service is built and run by hand;
			// startCommand(0, 1) passes no flags and start id 1.
			Robolectric.buildService(KenelService.class, started).create().startCommand(0, 1);
			List<Game> games = app.getGames();
			// The fetch runs on another thread, so this polls up to 100 times at 100 ms, about 10
			// s, until a third game exists and has its icon, since icons can arrive after the
			// list.
			for (int i = 0; i < 100 && (games.size() < 3 || games.get(2).icon() == null); i++) {
				Thread.sleep(100);
				games = app.getGames();
			}
			assertEquals(3, games.size());
			assertEquals("Game 2", games.get(2).name);
			for (Game game : games) {
				assertNotNull(game.icon());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pushAdsStartAfterTheDelayAtMostTheConfiguredCountUnlessForced() {
		app.g = "com.airpush.android.Airpush";
		TestSupport.param(activity, "push_ad_params", "{\"airpush_policy_count\":\"2\"}");
		TestSupport.param(activity, "base_params", "{\"ad_delay\":\"60\"}");
		// With ad_delay 60 and no first-run time written yet, this init must push nothing.
		CoreService.init(activity);
		assertEquals("no push before ad_delay has passed", 0, pushes());

		// Moves the first run back 7,200,000 ms, which is past a delay of 60 whether it is counted
		// in seconds or in minutes.
		TestSupport.firstRunTwoHoursAgo(activity);
		// Four inits, but airpush_policy_count allows only 2 pushes.
		for (int i = 0; i < 4; i++) {
			CoreService.init(activity);
		}
		assertEquals(2, pushes());

		// With airpush_force on, the cap no longer holds: each of the next two inits pushes, so
		// the running total goes from 2 to 4.
		TestSupport.param(activity, "push_ad_params",
				"{\"airpush_policy_count\":\"2\",\"airpush_force\":\"on\"}");
		CoreService.init(activity);
		CoreService.init(activity);
		assertEquals(4, pushes());
	}

	/** the stand-in shows a Toast for each push started, and nothing else here shows one */
	private static int pushes() {
		// Robolectric counts toasts per test, so this is the total since the test began; checking
		// the latest text catches a smart-wall toast shown last.
		int count = ShadowToast.shownToastCount();
		if (count > 0) {
			assertEquals("Airpush push notification", ShadowToast.getTextOfLatestToast());
		}
		return count;
	}

	@Test
	public void loadPushPostsTheConfiguredNotificationOnlyWhenOn() {
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// exe off must keep loadPush from posting anything, even though title, text and url are
		// set.
		TestSupport.param(activity, "push_params",
				"{\"exe\":\"off\",\"title\":\"New level\",\"text\":\"Play now\",\"url\":\"market://details?id=game0\"}");
		CoreService.loadPush(activity);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		TestSupport.param(activity, "push_params",
				"{\"exe\":\"on\",\"title\":\"New level\",\"text\":\"Play now\",\"url\":\"market://details?id=game0\"}");
		CoreService.loadPush(activity);
		// The notification must carry the configured title and text, and its content intent must
		// open the configured url.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New level", shadowOf(notification).getContentTitle());
		assertEquals("Play now", shadowOf(notification).getContentText());
		assertEquals("market://details?id=game0",
				shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}
}

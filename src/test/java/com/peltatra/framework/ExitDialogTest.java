/*
 * Robolectric tests of the exit dialog: before the list is fetched the dialog is plain, and
 * afterwards it promotes two games. The tests also check the download, more, ok, no and yes
 * buttons and the optional exit and cancel listeners.
 */
package com.peltatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.MoreGamesActivity;
import com.peltatra.framework.ui.OnCancelListener;
import com.peltatra.framework.ui.OnExitListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	private Activity activity;
	private HttpServer server;
	/**
	 * One count releases the /held handler; until then the handler blocks for up to 5 seconds.
	 */
	private final CountDownLatch held = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestSupport.serve();
		// json_url answers only once fetched() lets it, so a fetch on the main thread would wait
		server.createContext("/held", exchange -> {
			try {
				held.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.getResponseHeaders().add("Location", "/games");
			// The 302 sends the client on to /games, and the URL stream follows it, so the list
			// arrives only after the release.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		TestSupport.param(activity, "base_params",
				"{\"json_url\":\"" + TestSupport.url(server) + "/held\"}");
		// The exit_game_action share command makes yes start RateActivity, as the first test
		// checks.
		TestSupport.param(activity, "exit_game_action", "{\"exe\":\"on\",\"cmd\":\"action://share\"}");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** lets json_url answer, and waits for the list that a first exit fetches */
	private void fetched() throws InterruptedException {
		held.countDown();
		// Counting down first matters: waiting for games while the handler still blocks would only
		// end after the 5-second timeout.
		TestSupport.awaitGames((GameApplication) activity.getApplication());
	}

	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private View view(String name) {
		return dialog().findViewById(Res.id(activity, name));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	@Test
	public void exitPromotesTwoFetchedGamesAndEachButtonDoesItsJob() throws Exception {
		CoreService.exit(activity);
		// A null game_name shows that the first exit opened the plain dialog and started the fetch
		// without waiting for it.
		assertNull("the list is fetched off the main thread", view("game_name"));
		view("ok").performClick();
		fetched();
		CoreService.exit(activity);
		String name = text("game_name");
		assertNotEquals(name, text("game_name1"));
		// Each game pairs "Game N" with "Desc N", e.g. Game 2 with Desc 2.
		assertEquals(name.replace("Game", "Desc"), text("game_desc"));

		view("download").performClick();
		assertFalse(dialog().isShowing());
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=" + name.replace("Game ", "game"), open.getDataString());

		CoreService.exit(activity, false);
		Set<String> shown = new HashSet<String>();
		shown.add(text("game_name"));
		shown.add(text("game_name1"));
		// more starts MoreGamesActivity but leaves the dialog open for the ok click below.
		view("more").performClick();
		assertEquals(MoreGamesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		view("ok").performClick();
		assertFalse(dialog().isShowing());
		assertFalse(activity.isFinishing());

		CoreService.exit(activity);
		shown.add(text("game_name"));
		shown.add(text("game_name1"));
		// Two dialogs shown back to back cover all three games between them, e.g. Games 0 and 1,
		// then Game 2 with one of those.
		assertEquals("two dialogs in a row show all three games", 3, shown.size());
		view("yes").performClick();
		// With no exit listener given, yes runs exit_game_action, which starts RateActivity, and
		// then finishes the activity.
		assertEquals(RateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listenersHearExitAndStay() throws Exception {
		final int[] calls = new int[2];
		OnExitListener onExit = new OnExitListener() {
			@Override
			public void onExit() {
				calls[0]++;
			}
		};
		OnCancelListener onCancel = new OnCancelListener() {
			@Override
			public void onCancel() {
				calls[1]++;
			}
		};
		// A first run two hours ago and an ad_delay of 60 make adRequest place a banner in the
		// layout, and the dialog toggles that banner's visibility.
		TestSupport.firstRunTwoHoursAgo(activity);
		TestSupport.param(activity, "base_params", "{\"ad_delay\":\"60\",\"json_url\":\""
				+ TestSupport.url(server) + "/held\"}");
		LinearLayout layout = new LinearLayout(activity);
		CoreService.adRequest(activity, layout, "key");
		View banner = layout.getChildAt(0);

		CoreService.exit(activity, onExit, onCancel);
		assertNull("the list is fetched off the main thread", view("game_name"));
		view("ok").performClick();
		// ok on the plain dialog already counts as one stay.
		assertEquals(1, calls[1]);
		fetched();
		CoreService.exit(activity, onExit, onCancel);
		// Every description is "Desc" plus one digit, six characters in all, so only the length is
		// checked for the second slot.
		assertEquals("Desc 0".length(), text("game_desc1").length());
		// The banner is hidden while the dialog shows and visible again after no.
		assertEquals(View.GONE, banner.getVisibility());
		view("no").performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(0, calls[0]);
		assertEquals(2, calls[1]);

		CoreService.exit(activity, onExit, onCancel, false);
		view("yes").performClick();
		assertEquals(1, calls[0]);
		assertEquals(2, calls[1]);
		// With an exit listener, yes calls the listener once and leaves the activity running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutAListThePlainDialogExits() {
		// "{}" has no json_url, so no list is ever fetched and only the plain dialog appears.
		TestSupport.param(activity, "base_params", "{}");
		CoreService.exit(activity);
		assertTrue(dialog().isShowing());
		assertNull(view("game_name"));
		view("yes").performClick();
		assertTrue(activity.isFinishing());
	}
}

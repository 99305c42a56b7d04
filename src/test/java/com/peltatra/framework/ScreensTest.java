/*
 * Drives the game-promotion screens under Robolectric. Each test asks CoreService to start a
 * screen, takes the Intent that the bare host activity queued, builds that screen from it, then
 * clicks its views and checks the next Intent it starts or whether it finishes. setUp gives every
 * test the same three games from TestSupport.games. cacheIcon puts a bitmap into IconCache under
 * the key the tests use for a game's icon, and that is what makes the splash and the floating icon
 * appear. Started intents are taken off a queue, so each nextStarted call sees only what was
 * started after the previous call.
 */
package com.peltatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.b.IconCache;
import com.peltatra.framework.moreexchange.MoreGamesActivity;
import com.peltatra.framework.moreexchange.c.Game;
import com.peltatra.framework.ui.FloatImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Activity activity;
	/**
	 * The list that setUp reads back from the application; tests index it 0 to 2 to pick whose
	 * icon to cache.
	 */
	private List<Game> games;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so this bare activity is live and its shadow
		// records every Intent started from it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameApplication app = (GameApplication) activity.getApplication();
		// icons at a path of this test's own, so that no other test has cached them
		app.setGames(TestSupport.games("http://127.0.0.1/screens-" + System.nanoTime()));
		games = app.getGames();
	}

	/**
	 * Caches a 1x1 bitmap under "net-" plus the hash of the game's icon URL and returns it, so
	 * assertSame can prove a screen shows this very object.
	 */
	private Bitmap cacheIcon(Game game) {
		Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		IconCache.put("net-" + game.iconUrl.hashCode(), icon);
		return icon;
	}

	/**
	 * Robolectric removes the Intent it returns, so a second call gives the next one, or null when
	 * nothing more was started.
	 */
	private Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Takes the Intent the host activity queued last and fails unless it names screen, then builds
	 * screen from that Intent through create, start and resume so its views exist.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void click(Activity screen, String name) {
		screen.findViewById(Res.id(screen, name)).performClick();
	}

	private static String text(Activity screen, String name) {
		return ((TextView) screen.findViewById(Res.id(screen, name))).getText().toString();
	}

	@Test
	public void moreGamesListsEveryGameAndOpensTheTappedOne() {
		CoreService.startMoreActivity(activity);
		MoreGamesActivity screen = open(MoreGamesActivity.class);
		ListView list = (ListView) screen.findViewById(Res.id(screen, "game_list"));
		// One row per game from setUp.
		assertEquals(3, list.getAdapter().getCount());
		// getView builds the row for position 2 on request, so the test can read that row without
		// scrolling.
		TextView name = (TextView) list.getAdapter().getView(2, null, list)
				.findViewById(Res.id(screen, "game_name"));
		assertEquals("Game 2", name.getText().toString());
		// Clicking position 1 must open game 1's market link, the url that TestSupport.games gives
		// it.
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=game1", nextStarted(screen).getDataString());
	}

	@Test
	public void recommendShowsOneGameThatItOpens() {
		CoreService.startRecommendActivity(activity);
		RecommendActivity screen = open(RecommendActivity.class);
		// The test does not fix which game is shown, so the expected description and link are
		// derived from the shown name: "Game 1" gives "Desc 1" and a link ending in game1.
		String name = text(screen, "game_name");
		assertEquals(name.replace("Game", "Desc"), text(screen, "game_desc"));
		click(screen, "download");
		assertEquals("market://details?id=" + name.replace("Game ", "game"),
				nextStarted(screen).getDataString());
		click(screen, "close");
		assertTrue(screen.isFinishing());

		((GameApplication) activity.getApplication()).setGames("[]");
		CoreService.startRecommendActivity(activity);
		assertTrue(open(RecommendActivity.class).isFinishing());
	}

	@Test
	public void rateOpensAndSharesTheMarketPage() {
		CoreService.startRateActivity(activity);
		RateActivity screen = open(RateActivity.class);
		// Rate must open this app's own market page, with the package name as its id.
		click(screen, "rate");
		assertEquals("market://details?id=com.peltatra.framework",
				nextStarted(screen).getDataString());
		click(screen, "share");
		// Share goes through a chooser, and the Intent wrapped in it must carry the same link as
		// EXTRA_TEXT.
		Intent chooser = nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.peltatra.framework",
				send.getStringExtra(Intent.EXTRA_TEXT));
		click(screen, "close");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void splashShowsTheFirstGameWithACachedIcon() {
		// No icon is cached yet, because setUp gave this test icon paths that no other test used.
		assertFalse(ImageAdActivity.hasAd(activity));
		// Only game 1 has a cached icon, which makes it the first game with one, so the splash
		// must show it and open game 1.
		Bitmap icon = cacheIcon(games.get(1));
		assertTrue(ImageAdActivity.hasAd(activity));
		CoreService.startImageAdActivity(activity);
		ImageAdActivity screen = open(ImageAdActivity.class);
		ImageView image = (ImageView) screen.findViewById(Res.id(screen, "ad_image"));
		assertSame(icon, ((BitmapDrawable) image.getDrawable()).getBitmap());
		// A tap opens the game and also finishes the splash.
		image.performClick();
		assertEquals("market://details?id=game1", nextStarted(screen).getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void floatImageViewShowsTheFirstIconAndOpensMoreGames() {
		// Before any icon is cached, the view's drawable is not a bitmap.
		assertFalse(CoreService.createFloatImageView(activity).getDrawable() instanceof BitmapDrawable);
		Bitmap icon = cacheIcon(games.get(0));
		FloatImageView view = CoreService.createFloatImageView(activity);
		assertSame(icon, ((BitmapDrawable) view.getDrawable()).getBitmap());
		// The click is checked only through open, which fails unless MoreGamesActivity was
		// started.
		view.performClick();
		open(MoreGamesActivity.class);
	}

	@Test
	public void startActionOpensTheAppAndTheSplashAndRefusesTheRest() {
		// The launcher entry is registered on the shadow package manager, so resolving this
		// package's main activity gives com.example.Game, the class expected below.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(activity.getPackageName());
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = activity.getPackageName();
		info.activityInfo.name = "com.example.Game";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
		assertTrue(CoreService.startAction(activity, "action://open"));
		assertEquals("com.example.Game", nextStarted(activity).getComponent().getClassName());
		// more, recommend and share run in ConfigActionsTest
		assertFalse("no splash without a cached icon",
				CoreService.startAction(activity, "action://splash"));
		// A cached icon of any game enables the splash; here it is game 2's.
		cacheIcon(games.get(2));
		assertTrue(CoreService.startAction(activity, "action://splash"));
		open(ImageAdActivity.class);
		// Unknown actions and null are refused, and the null check at the end proves neither
		// started anything after the splash Intent was taken.
		assertFalse(CoreService.startAction(activity, "action://unknown"));
		assertFalse(CoreService.startAction(activity, null));
		assertNull(nextStarted(activity));
	}

	@Test
	public void moreGamesStartsAtThePageRow() {
		// Twenty games that have only names, as [{"name":"G0"},{"name":"G1"},…].
		StringBuilder many = new StringBuilder("[");
		for (int i = 0; i < 20; i++) {
			many.append(i > 0 ? "," : "").append("{\"name\":\"G").append(i).append("\"}");
		}
		((GameApplication) activity.getApplication()).setGames(many.append("]").toString());
		// page=2 must scroll to row 2, and a page that is not a number leaves the list at row 0.
		assertEquals(2, firstRow("action://more?page=2"));
		assertEquals(0, firstRow("action://more?page=two"));
	}

	/**
	 * Runs cmd, opens the list it started and returns the list's first visible row.
	 */
	private int firstRow(String cmd) {
		assertTrue(CoreService.startAction(activity, cmd));
		MoreGamesActivity screen = open(MoreGamesActivity.class);
		// Runs the work queued on the main looper, so the position read below comes after that
		// work.
		ShadowLooper.idleMainLooper();
		return ((ListView) screen.findViewById(Res.id(screen, "game_list"))).getFirstVisiblePosition();
	}
}

/*
 * Robolectric tests of banner ads and ad commands driven by the base_params online parameter. They
 * cover layout banners, window banners at a gravity that the exit dialog removes, and the ad
 * commands handled by startAction.
 */
package com.peltatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The first run is set two hours back, so an ad_delay of 60 seconds has passed while 10800
		// seconds, three hours, has not.
		TestSupport.firstRunTwoHoursAgo(activity);
	}

	/** the banner that adRequest puts into a new layout, or null */
	private TextView banner(String baseParams) {
		TestSupport.param(activity, "base_params", baseParams);
		LinearLayout layout = new LinearLayout(activity);
		CoreService.adRequest(activity, layout, "game-key");
		// A layout left empty means adRequest added no banner.
		return layout.getChildCount() == 0 ? null : (TextView) layout.getChildAt(0);
	}

	@Test
	public void layoutBannerOfTheConfiguredTypeOnceTheDelayHasPassed() {
		// Each banner_ad_type is paired with the text the test banner shows, with the configured
		// id appended.
		String[][] cases = { { "admob", "AdMob id-1" }, { "inmobi", "InMobi id-1" },
				{ "mm", "Millennial Media id-1" } };
		for (String[] c : cases) {
			assertEquals(c[1], banner("{\"ad_delay\":\"60\",\"banner_ad_type\":\"" + c[0]
					+ "\",\"banner_ad_id\":\"id-1\"}").getText().toString());
		}
		// Without banner_ad_id, the banner shows the key passed to adRequest instead.
		assertEquals("AdMob game-key", banner("{\"ad_delay\":\"60\"}").getText().toString());
		assertEquals(null, banner("{\"ad_delay\":\"10800\"}"));
		// banner_ad_switch Off suppresses the banner even after the delay.
		assertEquals(null, banner("{\"ad_delay\":\"60\",\"banner_ad_switch\":\"Off\"}"));
	}

	@Test
	public void windowBannerAtItsPositionIsRemovedByTheExitDialog() {
		TestSupport.param(activity, "base_params",
				"{\"ad_delay\":\"60\",\"banner_ad_type\":\"admob\",\"banner_ad_id\":\"id-2\",\"banner_ad_alpha\":\"0.5\"}");
		CoreService.adRequest(activity, CoreService.RIGHT_TOP, "game-key");
		// The looper is idled so that queued main-thread work, including window changes, runs
		// before the checks.
		ShadowLooper.idleMainLooper();
		TextView first = CoreService.adView;
		CoreService.adRequest(activity, CoreService.RIGHT_TOP, "game-key");
		ShadowLooper.idleMainLooper();
		assertFalse("a second request removes the first window", first.isAttachedToWindow());
		TextView banner = CoreService.adView;
		assertEquals("AdMob id-2", banner.getText().toString());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
		assertEquals(CoreService.RIGHT_TOP, params.gravity);
		// banner_ad_alpha 0.5 reaches the window layout params together with the requested
		// gravity.
		assertEquals(0.5f, params.alpha, 0f);
		assertTrue(banner.isAttachedToWindow());

		CoreService.exit(activity);
		ShadowDialog.getLatestDialog().findViewById(com.peltatra.framework.b.Res.id(activity, "yes"))
				.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(banner.isAttachedToWindow());
	}

	@Test
	public void adCommandsStartTheSmartWallAndLeadBolt() {
		GameApplication app = (GameApplication) activity.getApplication();
		// startAction returns whether it handled the command; the smart-wall command is refused
		// until app.g holds a class name.
		assertFalse("no smart wall without a class in g",
				CoreService.startAction(activity, "action://ad?p=airpush"));
		app.g = "com.airpush.android.Airpush";
		assertTrue(CoreService.startAction(activity, "action://ad?p=airpush"));
		assertEquals("Airpush smart wall", ShadowToast.getTextOfLatestToast());
		// The id-carrying command runs from an Activity but is refused from the application
		// context or when the id is missing.
		assertTrue(CoreService.startAction(activity, "action://ad?p=leadbolt&id=42"));
		assertEquals("LeadBolt 42", ShadowToast.getTextOfLatestToast());
		assertFalse(CoreService.startAction(activity.getApplicationContext(),
				"action://ad?p=leadbolt&id=42"));
		assertFalse(CoreService.startAction(activity, "action://ad?p=leadbolt"));
	}
}

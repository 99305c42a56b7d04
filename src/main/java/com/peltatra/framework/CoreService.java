package com.peltatra.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAdView;
import com.pad.android.iappad.AdController;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.peltatra.framework.b.Network;
import com.peltatra.framework.b.Res;
import com.peltatra.framework.b.Params;
import com.peltatra.framework.moreexchange.MoreGamesActivity;
import com.peltatra.framework.moreexchange.b.IconCache;
import com.peltatra.framework.moreexchange.c.Game;
import com.peltatra.framework.ui.FloatImageView;
import com.peltatra.framework.ui.OnCancelListener;
import com.peltatra.framework.ui.OnExitListener;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CoreService {

	public static final String splash = "action://splash";
	public static final String open = "action://open";
	public static final String more = "action://more";
	public static final String appad = "action://ad";
	public static final String recommend = "action://recommend";
	public static final String share = "action://share";

	/**
	 * this is open app action
	 * 
	 * @param action
	 * @return
	 */
	public static boolean isOpen(String action) {
		if (action != null && action.startsWith(open)) {
			return true;
		}
		return false;
	}

	/**
	 * this action is splash action
	 * 
	 * @param action
	 * @return
	 */
	public static boolean isSplash(String action) {
		if (action != null && action.startsWith(splash)) {
			return true;
		}
		return false;
	}

	/**
	 * A null action never matches, and the same null check guards every is* test.
	 */
	public static boolean isOpenMore(String action) {
		if (action != null && action.startsWith(more)) {
			return true;
		}
		return false;
	}

	public static boolean isAd(String action) {
		if (action != null && action.startsWith(appad)) {
			return true;
		}
		return false;
	}

	public static boolean isRecommend(String action) {
		if (action != null && action.startsWith(recommend)) {
			return true;
		}
		return false;
	}

	public static boolean isShare(String action) {
		if (action != null && action.startsWith(share)) {
			return true;
		}
		return false;
	}

	/**
	 * run the action given by the command string
	 * 
	 * @param context
	 * @param cmdParams
	 * @return true if an action was started
	 */
	public static boolean startAction(Context context, String cmdParams) {
		// Branches are tested in order and the first matching prefix wins. A null or unknown
		// command, or an ad or splash branch that does not start anything, ends in the final
		// return false.
		if (isOpen(cmdParams)) {
			try {
				// Relaunches this app's own launch intent. Any exception is swallowed and the
				// branch still reports true.
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				context.startActivity(intent);
			} catch (Exception e) {
			}
			return true;

		} else if (isOpenMore(cmdParams)) {
			String paramStr = cmdParams.substring(more.length());

			Intent intent = new Intent(context, MoreGamesActivity.class);
			if (paramStr.length() > 6) {
				DEBUG.debug("page:" + paramStr);
				intent.putExtra("page", paramStr.substring("?page=".length()));
			}
			context.startActivity(intent);

			return true;

		} else if (isAd(cmdParams)) {
			try {
				GameApplication application = (GameApplication) context
						.getApplicationContext();
				String paramStr = cmdParams.substring(appad.length());
				String adType = "";
				String id = "";
				if (paramStr.length() > 3) {
					adType = paramStr.substring("?p=".length());
					int idx = adType.indexOf("&");
					// With no "&" after the type, id stays empty, so the leadbolt branch below
					// cannot start anything.
					if (idx > 0) {
						id = adType.substring(idx);
						adType = adType.substring(0, idx);
						if (id.length() > 3) {
							id = id.substring("&id=".length()).trim();
						}
					}
				}
				// Type matching ignores case. Class.forName is called on application.g, an
				// instance is built through its Context constructor with the application context,
				// and its no-argument startSmartWallAd is invoked. An empty value skips to the
				// next test, and any reflective failure lands in the catch.
				if (adType.toLowerCase().equals("airpush")) {
					DEBUG.debug("start smartwall:" + application.g);
					if (!TextUtils.isEmpty(application.g)) {
						Class<?> className = Class.forName(application.g);
						Constructor<?> constructor = className
								.getDeclaredConstructor(Context.class);
						Object obj = constructor.newInstance(context
								.getApplicationContext());
						Method startSmartWallAd = obj.getClass()
								.getDeclaredMethod("startSmartWallAd");
						startSmartWallAd.invoke(obj);

						return true;
					}
				}
				// LeadBolt needs an Activity context and a non-empty id. Otherwise, as after any
				// caught exception, control falls through to return false.
				if (adType.toLowerCase().equals("leadbolt")) {
					if (context instanceof Activity) {
						DEBUG.debug("end leadbolt:" + context.getClass()
								+ ",id:" + id);
						if (!TextUtils.isEmpty(id)) {
							AdController con = new AdController(
									(Activity) context, id);
							con.loadAd();
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isSplash(cmdParams)) {
			// The splash screen only opens when ImageAdActivity.hasAd allows it; otherwise this
			// branch returns false.
			if (ImageAdActivity.hasAd(context)) {
				context.startActivity(new Intent(context,
						ImageAdActivity.class));
				return true;
			}
		} else if (isRecommend(cmdParams)) {
			// Recommend and share open their activities without any further check and report true.
			context.startActivity(new Intent(context, RecommendActivity.class));
			return true;
		} else if (isShare(cmdParams)) {
			context.startActivity(new Intent(context, RateActivity.class));
			return true;
		}
		return false;
	}

	public static void onStart(Activity activity) {
		// Without a connection the config is not refreshed or read, and nothing runs.
		if (!Network.isConnected(activity)) {
			return;
		}
		MobclickAgent.updateOnlineConfig(activity);
		String start_action = MobclickAgent.getConfigParams(activity,
				"start_action");
		Map<String, String> params = Params.parse(start_action);
		String exe = params.get("exe");

		DEBUG.debug("start_action:" + start_action);

		if (exe != null) {
			exe = exe.trim();
		}
		boolean shouldExcute = "on".equalsIgnoreCase(exe)
				|| "1".equalsIgnoreCase(exe) || "true".equalsIgnoreCase(exe);
		if (shouldExcute) {
			String cmd = params.get("cmd");
			startAction(activity, cmd);
		}
	}

	/**
	 * do exit button click
	 * 
	 * @param activity
	 */
	static void exitButtonClick(Activity activity) {
		// Each banner that exists is removed from the application window manager in its own try,
		// so one failed removal does not stop the others. adView is also destroyed before its
		// removal is attempted.
		WindowManager window = (WindowManager) activity
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (adView != null) {
			adView.destroy();
			try {
				window.removeView(adView);
			} catch (Exception e) {
			}
		}
		try {
			if (inmobiAdView != null)
				window.removeView(inmobiAdView);
		} catch (Exception e) {
		}
		try {
			if (mmAdView != null)
				window.removeView(mmAdView);
		} catch (Exception e) {
		}

		// The ad views are removed even without a network; only the configured exit action is
		// skipped.
		if (!Network.isConnected(activity)) {
			return;
		}

		// Same exe and cmd gate as onStart, but it reads the exit_game_action entry.
		MobclickAgent.updateOnlineConfig(activity);
		String exit_game_action = MobclickAgent.getConfigParams(activity,
				"exit_game_action");
		Map<String, String> params = Params.parse(exit_game_action);
		String exe = params.get("exe");

		DEBUG.debug("exit_game_action:" + exit_game_action);

		if (exe != null) {
			exe = exe.trim();
		}
		boolean shouldExcute = "on".equalsIgnoreCase(exe)
				|| "1".equalsIgnoreCase(exe) || "true".equalsIgnoreCase(exe);
		if (shouldExcute) {
			String cmd = params.get("cmd");
			startAction(activity, cmd);
		}
	}

	public static void onMainScreen(Activity activity) {
		if (!Network.isConnected(activity)) {
			return;
		}
		MobclickAgent.updateOnlineConfig(activity);
		String main_action = MobclickAgent.getConfigParams(activity,
				"main_action");
		Map<String, String> params = Params.parse(main_action);

		DEBUG.debug("main_action:" + main_action);

		String exe = params.get("exe");
		if (exe != null) {
			exe = exe.trim();
		}
		boolean shouldExcute = "on".equalsIgnoreCase(exe)
				|| "1".equalsIgnoreCase(exe) || "true".equalsIgnoreCase(exe);
		if (shouldExcute) {
			String cmd = params.get("cmd");
			startAction(activity, cmd);
		}
	}

	public static final int exit_view_id = 10000;

	/**
	 * exit app, after display a exit dialog
	 * 
	 * @param activity
	 */
	public static void exit(Activity activity) {
		// Delegates with cancelable set to true.
		exit(activity, true);
	}

	/**
	 * exit app, after display a exit dialog
	 * 
	 * @param activity
	 * @param cancelable
	 */
	public static void exit(final Activity activity, boolean cancelable) {
		final GameApplication app = (GameApplication) activity.getApplication();
		try {
			// When no cross-promotion games are cached yet, this fetches the JSON list from
			// base_params "json_url" off the main thread, so this dialog is built without it and a
			// later one shows the games. Lines are joined without separators. A failed fetch hands
			// app.setGames whatever was read, which is possibly an empty string.
			List<Game> games = app.getGames();
			if (games == null || games.size() == 0) {
				Map<String, String> kv = Params.parse(MobclickAgent
						.getConfigParams(activity, "base_params"));
				final boolean showMoreApps = Network.isConnected(activity);
				if (showMoreApps) {
					final String json_url = kv.get("json_url");
					new Thread() {
						@Override
						public void run() {
							HttpURLConnection UrlConnect = null;
							InputStream in = null;
							StringBuilder buffer = new StringBuilder();
							try {
								UrlConnect = (HttpURLConnection) new URL(json_url)
										.openConnection();
								in = UrlConnect.getInputStream();
								Scanner s = new Scanner(in);
								while (s.hasNextLine()) {
									buffer.append(s.nextLine());
								}
								s.close();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (UrlConnect != null) {
									UrlConnect.disconnect();
								}
							}
							app.setGames(buffer.toString());
						}
					}.start();
				}
			}
		} catch (Exception e) {
		}

		// Banners are only hidden here, not removed, while the dialog is shown.
		hiddenAd();

		final Dialog dialog = new Dialog(activity, Res.style(activity,
				"customized_dialog"));
		List<Game> games = app.getGames();
		// With games cached, the banner layout shows two consecutive games taken from the rotating
		// index start, which wraps to 0 at the end of the list. Example with three games and start
		// at 2: the first slot shows game 2, start becomes 3 and wraps to 0, the second slot shows
		// game 0, and start ends at 1, so the next dialog begins with game 1. With a single game,
		// both slots show it.
		if (null != games && games.size() != 0) {
			dialog.setContentView(Res.layout(activity, "banner_exit_dialog"));
			if (start >= games.size()) {
				start = 0;
			}
			final Game game = games.get(start);

			// The icon is looked up under "net-" plus the hash code of its URL. Any exception is
			// ignored so that the name and description still fill in.
			try {
				((ImageView) dialog.findViewById(Res.id(activity, "game_icon")))
						.setImageBitmap(IconCache.get("net-"
								+ game.iconUrl.hashCode()));
			} catch (Exception e) {
			}

			((TextView) dialog.findViewById(Res.id(activity, "game_name")))
					.setText(game.name);
			((TextView) dialog.findViewById(Res.id(activity, "game_desc")))
					.setText(game.desc);
			start++;
			dialog.findViewById(Res.id(activity, "download"))
					.setOnClickListener(new DownloadClick(dialog, game, activity));

			if (start >= games.size()) {
				start = 0;
			}
			final Game game1 = games.get(start);
			try {
				((ImageView) dialog.findViewById(Res.id(activity, "game_icon1")))
						.setImageBitmap(IconCache.get("net-"
								+ game1.iconUrl.hashCode()));
			} catch (Exception e) {
			}
			((TextView) dialog.findViewById(Res.id(activity, "game_name1")))
					.setText(game1.name);
			((TextView) dialog.findViewById(Res.id(activity, "game_desc1")))
					.setText(game1.desc);

			start++;

			dialog.findViewById(Res.id(activity, "download1"))
					.setOnClickListener(new DownloadClick(dialog, game1, activity));
		} else {
			// Without games, the plain exit layout is used and its wrapper view is hidden when
			// present.
			dialog.setContentView(Res.layout(activity, "exit_dialog"));
			View wrapper = dialog.findViewById(Res.id(activity, "wrapper"));
			if (wrapper != null) {
				wrapper.setVisibility(View.GONE);
			}
		}

		// The ok and no buttons both get a StayClick and yes gets an ExitClick, with no listeners
		// in this overload. Both layouts must contain the ok, yes, no and more views, because
		// these lookups are used without a null check.
		dialog.findViewById(Res.id(activity, "ok"))
				.setOnClickListener(new StayClick(dialog, null));
		dialog.findViewById(Res.id(activity, "yes"))
				.setOnClickListener(new ExitClick(dialog, activity, null));

		dialog.findViewById(Res.id(activity, "no"))
				.setOnClickListener(new StayClick(dialog, null));

		Button moreButton = dialog.findViewById(Res.id(activity, "more"));
		moreButton.setOnClickListener(new MoreClick(activity));
		// This checks the network again because the earlier showMoreApps is scoped inside the try
		// block.
		boolean showMoreApps = Network.isConnected(activity);

		if (!showMoreApps) {
			moreButton.setVisibility(View.GONE);
		}

		dialog.show();
		// The cancelable flag is applied after show.
		dialog.setCancelable(cancelable);
	}

	/**
	 * exit app with two call back AND after display a exit dialog
	 * 
	 * @param activity
	 * @param exitListener
	 * @param cancelListener
	 */
	public static void exit(final Activity activity,
			final OnExitListener exitListener,
			final OnCancelListener cancelListener) {
		// Delegates with cancelable set to true.
		exit(activity, exitListener, cancelListener, true);
	}

	/**
	 * exit app with two call back AND after display a exit dialog
	 * 
	 * @param activity
	 * @param exitListener
	 * @param cancelListener
	 * @param cancelable
	 */
	public static void exit(final Activity activity,
			final OnExitListener exitListener,
			final OnCancelListener cancelListener, boolean cancelable) {
		// Same flow as exit(Activity, boolean), except that cancelListener goes to both StayClick
		// handlers and exitListener goes to ExitClick.
		final GameApplication app = (GameApplication) activity.getApplication();
		try {
			List<Game> games = app.getGames();
			if (games == null || games.size() == 0) {
				Map<String, String> kv = Params.parse(MobclickAgent
						.getConfigParams(activity, "base_params"));
				final boolean showMoreApps = Network.isConnected(activity);
				if (showMoreApps) {
					final String json_url = kv.get("json_url");
					new Thread() {
						@Override
						public void run() {
							HttpURLConnection UrlConnect = null;
							InputStream in = null;
							StringBuilder buffer = new StringBuilder();
							try {
								UrlConnect = (HttpURLConnection) new URL(json_url)
										.openConnection();
								in = UrlConnect.getInputStream();
								Scanner s = new Scanner(in);
								while (s.hasNextLine()) {
									buffer.append(s.nextLine());
								}
								s.close();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (UrlConnect != null) {
									UrlConnect.disconnect();
								}
							}
							app.setGames(buffer.toString());
						}
					}.start();
				}
			}
		} catch (Exception e) {
		}

		hiddenAd();

		final Dialog dialog = new Dialog(activity, Res.style(activity,
				"customized_dialog"));
		List<Game> games = app.getGames();
		if (null != games && games.size() != 0) {
			dialog.setContentView(Res.layout(activity, "banner_exit_dialog"));
			// start is the same static index the other exit overload advances, so the two
			// overloads continue one shared rotation.
			if (start >= games.size()) {
				start = 0;
			}
			final Game game = games.get(start);

			try {
				((ImageView) dialog.findViewById(Res.id(activity, "game_icon")))
						.setImageBitmap(IconCache.get("net-"
								+ game.iconUrl.hashCode()));
			} catch (Exception e) {
			}

			((TextView) dialog.findViewById(Res.id(activity, "game_name")))
					.setText(game.name);
			((TextView) dialog.findViewById(Res.id(activity, "game_desc")))
					.setText(game.desc);
			start++;
			dialog.findViewById(Res.id(activity, "download"))
					.setOnClickListener(new DownloadClick(dialog, game, activity));

			if (start >= games.size()) {
				start = 0;
			}
			final Game game1 = games.get(start);
			try {
				((ImageView) dialog.findViewById(Res.id(activity, "game_icon1")))
						.setImageBitmap(IconCache.get("net-"
								+ game1.iconUrl.hashCode()));
			} catch (Exception e) {
			}
			((TextView) dialog.findViewById(Res.id(activity, "game_name1")))
					.setText(game1.name);
			((TextView) dialog.findViewById(Res.id(activity, "game_desc1")))
					.setText(game1.desc);

			start++;

			dialog.findViewById(Res.id(activity, "download1"))
					.setOnClickListener(new DownloadClick(dialog, game1, activity));
		} else {
			dialog.setContentView(Res.layout(activity, "exit_dialog"));
			View wrapper = dialog.findViewById(Res.id(activity, "wrapper"));
			if (wrapper != null) {
				wrapper.setVisibility(View.GONE);
			}
		}

		dialog.findViewById(Res.id(activity, "ok"))
				.setOnClickListener(new StayClick(dialog, cancelListener));
		dialog.findViewById(Res.id(activity, "yes"))
				.setOnClickListener(new ExitClick(dialog, activity, exitListener));

		dialog.findViewById(Res.id(activity, "no"))
				.setOnClickListener(new StayClick(dialog, cancelListener));

		Button moreButton = dialog.findViewById(Res.id(activity, "more"));
		moreButton.setOnClickListener(new MoreClick(activity));
		boolean showMoreApps = Network.isConnected(activity);

		if (!showMoreApps) {
			moreButton.setVisibility(View.GONE);
		}

		dialog.show();
		dialog.setCancelable(cancelable);
	}

	/**
	 * Rotation index into the cached game list. It is advanced by two each time a banner exit
	 * dialog is built and is reset to 0 before any use that reaches the list size.
	 */
	static int start = 0;

	/**
	 * Unlike onStart and onMainScreen, this does not check the network first, so a scene action
	 * runs whenever its config enables it.
	 */
	public static void onScene(Activity activity, String sceneName) {
		MobclickAgent.updateOnlineConfig(activity);
		String scene_action = MobclickAgent.getConfigParams(activity, sceneName);
		Map<String, String> params = Params.parse(scene_action);

		DEBUG.debug(scene_action);

		String exe = params.get("exe");
		if (exe != null) {
			exe = exe.trim();
		}
		boolean shouldExcute = "on".equalsIgnoreCase(exe)
				|| "1".equalsIgnoreCase(exe) || "true".equalsIgnoreCase(exe);
		if (shouldExcute) {
			String cmd = params.get("cmd");
			startAction(activity, cmd);
		}
	}

	public static FloatImageView createFloatImageView(Context context) {
		return new FloatImageView(context);
	}

	public static void startImageAdActivity(Context context) {
		// An undeclared activity raises ActivityNotFoundException, which this helper and the three
		// below swallow, so a missing screen is silently skipped.
		try {
			context.startActivity(new Intent(context, ImageAdActivity.class));
		} catch (ActivityNotFoundException e) {
		}
	}
	
	public static void startRateActivity(Context context) {
		try {
			context.startActivity(new Intent(context, RateActivity.class));
		} catch (ActivityNotFoundException e) {
		}
	}

	public static void startRecommendActivity(Context context) {
		try {
			context.startActivity(new Intent(context, RecommendActivity.class));
		} catch (ActivityNotFoundException e) {
		}
	}

	public static void startMoreActivity(Context context) {
		try {
			context.startActivity(new Intent(context, MoreGamesActivity.class));
		} catch (ActivityNotFoundException e) {
		}
	}

	public static boolean hasAd = false;

	public static void loadPush(Context c) {
		// Any failure while reading config or showing the notification is ignored, so this never
		// throws to the caller.
		try {
			String push_params = MobclickAgent.getConfigParams(c, "push_params");
			Map<String, String> params = Params.parse(push_params);
			PushNotification push = new PushNotification(c);
			push.show(params);
		} catch (Exception e) {
		}
	}

	public static void init(Activity activity) {
		MobclickAgent.setDebugMode(false);
		// One minute is 1000 * 60 * 1 = 60,000 ms, and 86400 * 1000 below is one day in
		// milliseconds.
		MobclickAgent.setSessionContinueMillis(1000 * 60 * 1);
		MobclickAgent.onError(activity);
		MobclickAgent.setAutoLocation(false);

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(activity, 86400 * 1000);

		MobclickAgent.updateOnlineConfig(activity);

		// KenelService is started with action FetchDataReceiver before loadParams makes the push
		// decision.
		Intent intent = new Intent(activity, KenelService.class);
		intent.setAction("FetchDataReceiver");
		activity.startService(intent);

		loadParams(activity);
	}

	private static boolean startPush(Activity activity) {
		// Class.forName is called on application.g, the class is built through its Context
		// constructor, and startPushNotification(false) is invoked. Any failure, including an
		// empty or unknown name, returns false, so loadParams does not count that attempt.
		try {
			GameApplication application = (GameApplication) activity
					.getApplication();
			Class<?> className = Class.forName(application.g);
			Constructor<?> constructor = className
					.getDeclaredConstructor(Context.class);
			Object obj = constructor.newInstance(activity
					.getApplicationContext());
			Method startPushNotification = obj.getClass()
					.getDeclaredMethod("startPushNotification",
							boolean.class);
			startPushNotification.invoke(obj, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * load push ad
	 * 
	 * @param activity
	 */
	private static void loadParams(Activity activity) {
		GameApplication app = (GameApplication) activity.getApplication();
		// no ad for this app
		if (TextUtils.isEmpty(app.g)) {
			return;
		}

		Map<String, String> base_params = Params.parse(MobclickAgent
				.getConfigParams(activity, "base_params"));

		// time
		long now = app.getFirstRunTime().get();

		String ad_delay = base_params.get("ad_delay");
		// The default delay is one day: 24*60*60*1000 = 86,400,000 ms. ad_delay is in seconds, so
		// "3600" gives 3,600,000 ms. A missing or non-numeric value throws NumberFormatException
		// and keeps the default.
		long ad_delay_l = 24L * 60L * 60L * 1000L;
		long cur = System.currentTimeMillis();

		try {
			ad_delay_l = Long.parseLong(ad_delay) * 1000L;
		} catch (NumberFormatException e) {
		}

		boolean showAds = false;
		// now is the first-run time. A value of 0 or less disables ads entirely, and ads start only
		// once that time is older than the delay.
		if (now > 0) {
			if (cur - now > ad_delay_l) {
				showAds = true;
			}
		}
		if (showAds) {
			try {
				Map<String, String> push_ad_params = Params.parse(MobclickAgent
						.getConfigParams(activity, "push_ad_params"));
				// Two stores are used: the execution count lives in the default preferences, and
				// the showDialog flag lives in the private "firstTime" file.
				SharedPreferences pre = PreferenceManager
						.getDefaultSharedPreferences(app);
				String s = push_ad_params.get("airpush_force");

				SharedPreferences p = app.getSharedPreferences("firstTime",
						Context.MODE_PRIVATE);
				// Forcing writes showDialog as false. Nothing in this class sets it back, so every
				// later call takes the else branch and starts push without counting.
				if ("true".equals(s) || "1".equals(s) || "on".equals(s)) {
					Editor edit = p.edit();
					edit.putBoolean("showDialog", false);
					edit.commit();
				}
				// While showDialog is true, push runs at most airpush_policy_count times, counted
				// by successful starts. A missing count leaves things unchanged, and a non-numeric
				// count throws into the catch below.
				if (p.getBoolean("showDialog", true)) {
					String airpush_policy_count = push_ad_params
							.get("airpush_policy_count");
					// Example: a policy count of "3" with a stored count of 2 calls startPush and
					// stores 3 only if it returned true. From 3 onward nothing runs.
					int count = pre.getInt("airpushExecuteCount", 0);
					if (!TextUtils.isEmpty(airpush_policy_count)) {
						if (count < Integer.parseInt(airpush_policy_count
								.trim())) {
							boolean executed = startPush(activity);
							if (executed) {
								Editor edit = pre.edit();
								edit.putInt("airpushExecuteCount", count + 1);
								edit.commit();
							}
						}
					}
				} else {
					startPush(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * load ad
	 * 
	 * @param activity
	 * @param layout
	 * @param key
	 */
	public static void adRequest(Activity activity, LinearLayout layout,
			String key) {
		GameApplication app = (GameApplication) activity.getApplication();

		long now = app.getFirstRunTime().get();

		Map<String, String> base_params = Params.parse(MobclickAgent
				.getConfigParams(activity, "base_params"));
		String ad_delay = base_params.get("ad_delay");

		String banner_ad_id = base_params.get("banner_ad_id");
		String banner_ad_type = base_params.get("banner_ad_type");

		// Same one-day default and seconds-to-milliseconds conversion as in loadParams.
		long ad_delay_l = 24L * 60L * 60L * 1000L;
		long cur = System.currentTimeMillis();

		try {
			ad_delay_l = Long.parseLong(ad_delay) * 1000L;
		} catch (NumberFormatException e) {
		}

		boolean showAds = false;
		if (now > 0) {
			if (cur - now > ad_delay_l) {
				showAds = true;
				// Once past the delay, banner_ad_switch can still turn banners off with off, 0 or
				// false in any case. A missing switch becomes an empty string and leaves them on.
				String s = base_params.get("banner_ad_switch");
				if (s != null) {
					s = s.trim();
				} else {
					s = "";
				}
				if ("off".equalsIgnoreCase(s) || "0".equalsIgnoreCase(s)
						|| "false".equalsIgnoreCase(s)) {
					showAds = false;
				}
			}
		}
		if (showAds) {
			
			// A configured id and type pick the network, and an unknown type adds nothing. If
			// either one is missing, an AdMob banner is built from the caller's key instead.
			if (!TextUtils.isEmpty(banner_ad_id)
					&& !TextUtils.isEmpty(banner_ad_type)) {
				if (banner_ad_type.equals("admob")) {
					adView = new AdView(activity, AdSize.BANNER, banner_ad_id);
					LinearLayout.LayoutParams adViewLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					AdRequest adRequest = new AdRequest();
					layout.addView(adView, adViewLP);
					adView.loadAd(adRequest);
				} else if (banner_ad_type.equals("inmobi")) {
					inmobiAdView = new IMAdView(activity,
							15, banner_ad_id);

					// Converts 320x50 dp to pixels, rounding to nearest. At density 1.5 this gives
					// 480x75.
					float d = activity.getResources().getDisplayMetrics().density;
					int width = (int) (320 * d + 0.5f);
					int height = (int) (50 * d + 0.5f);
					// 320,50 inmobi banner
					LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
							width, height);
					inmobiAdView.setLayoutParams(lpt);

					// Creating a banner ad request instance
					IMAdRequest adrequest = new IMAdRequest();
					layout.addView(inmobiAdView);
					inmobiAdView.loadNewAd(adrequest);
				} else if (banner_ad_type.equals("mm")) {
					mmAdView = new MMAdView(activity, banner_ad_id,
							"MMBannerAdTop", 60);
					mmAdView.setId(0x711e41a1);

					Hashtable<String, String> metaValues = new Hashtable<String, String>();
					metaValues.put("keywords", "game");
					metaValues.put("height", "50");
					metaValues.put("width", "320");

					mmAdView.setMetaValues(metaValues);
					mmAdView.fetch();
					mmAdView.display();
					LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.addView(mmAdView, lpt);
				}
			} else {
				adView = new AdView(activity, AdSize.BANNER, key);
				LinearLayout.LayoutParams adViewLP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				AdRequest adRequest = new AdRequest();
				layout.addView(adView, adViewLP);
				adView.loadAd(adRequest);
			}

		}
	}

	/**
	 * Latest banner for each network. Each adRequest call that builds a given type replaces that
	 * field, and the fields are read by hiddenAd, showAd and exitButtonClick.
	 */
	static AdView adView = null;

	static IMAdView inmobiAdView;

	static MMAdView mmAdView;

	public static void hiddenAd() {
		// Only visibility changes here. The views stay attached to their layout or window.
		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
		if (inmobiAdView != null) {
			inmobiAdView.setVisibility(View.GONE);
		}
		if (mmAdView != null) {
			mmAdView.setVisibility(View.GONE);
		}
	}

	public static void showAd() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}
		if (inmobiAdView != null) {
			inmobiAdView.setVisibility(View.VISIBLE);
		}
		if (mmAdView != null) {
			mmAdView.setVisibility(View.VISIBLE);
		}
	}

	private static final int TOP = Gravity.TOP;
	private static final int BOTTOM = Gravity.BOTTOM;

	private static final int LEFT = Gravity.LEFT;
	private static final int RIGHT = Gravity.RIGHT;

	private static final int CENTER = Gravity.CENTER;

	/**
	 * Gravity combinations meant for the position argument of the window overload of adRequest.
	 */
	public static int LEFT_BOTTOM = Gravity.BOTTOM | Gravity.LEFT;

	public static int LEFT_TOP = Gravity.TOP | Gravity.LEFT;

	public static int RIGHT_BOTTOM = Gravity.BOTTOM | Gravity.RIGHT;

	public static int RIGHT_TOP = Gravity.TOP | Gravity.RIGHT;

	public static int CENTER_TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

	public static int CENTER_BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

	public static void adRequest(Activity activity, int position, String key) {
		// Unlike the layout overload, this adds the banner as its own window of type TYPE_PHONE
		// through the application's WindowManager. The banner floats above the screen at the
		// gravity given by position.
		GameApplication app = (GameApplication) activity.getApplication();

		// time
		long now = app.getFirstRunTime().get();

		Map<String, String> base_params = Params.parse(MobclickAgent
				.getConfigParams(activity, "base_params"));
		String ad_delay = base_params.get("ad_delay");

		String banner_ad_id = base_params.get("banner_ad_id");
		String banner_ad_type = base_params.get("banner_ad_type");

		long ad_delay_l = 24L * 60L * 60L * 1000L;
		long cur = System.currentTimeMillis();

		try {
			ad_delay_l = Long.parseLong(ad_delay) * 1000L;
		} catch (NumberFormatException e) {
		}

		// alpha defaults to 1, fully opaque. A missing or unparsable banner_ad_alpha keeps that
		// value, and "0.5" would make the window half transparent.
		float alpha = 1;
		String banner_ad_alpha = base_params.get("banner_ad_alpha");
		try {
			alpha = Float
					.parseFloat(banner_ad_alpha);
		} catch (Exception e) {
		}

		boolean showAds = false;
		if (now > 0) {
			if (cur - now > ad_delay_l) {
				showAds = true;
				String s = base_params.get("banner_ad_switch");
				if (s != null) {
					s = s.trim();
				} else {
					s = "";
				}
				if ("off".equalsIgnoreCase(s) || "0".equalsIgnoreCase(s)
						|| "false".equalsIgnoreCase(s)) {
					showAds = false;
				}
			}
		}
		if (showAds) {
			// Same 320x50 dp to pixel sizing as the layout overload.
			float d = activity.getResources().getDisplayMetrics().density;
			int width = (int) (320 * d + 0.5f);
			int height = (int) (50 * d + 0.5f);
			
			// hide the status bar
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		             WindowManager.LayoutParams.FLAG_FULLSCREEN); 

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.width = width;
			params.height = height;

			// the ad window is not focusable AND not touch modal
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.alpha = alpha;

			// set, {Gravity.TOP, Gravity.RIGHT} {Gravity.BOTTOM,
			// Gravity.CENTER}
			params.gravity = position;

			// A window banner of an earlier request is removed first, as exitButtonClick does,
			// so that it does not stay on the screen once its reference is replaced below.
			WindowManager old = (WindowManager) activity.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			try {
				if (adView != null)
					old.removeView(adView);
			} catch (Exception e) {
			}
			try {
				if (inmobiAdView != null)
					old.removeView(inmobiAdView);
			} catch (Exception e) {
			}
			try {
				if (mmAdView != null)
					old.removeView(mmAdView);
			} catch (Exception e) {
			}

			// The AdMob and InMobi branches add the view to the window before loading it, while
			// the MM branch fetches and displays first and adds the view afterwards. An unknown
			// type adds nothing.
			if (!TextUtils.isEmpty(banner_ad_id)
					&& !TextUtils.isEmpty(banner_ad_type)) {
				if (banner_ad_type.equals("admob")) {
					WindowManager wm = (WindowManager) activity
							.getApplicationContext().getSystemService(
									Context.WINDOW_SERVICE);
					adView = new AdView(activity, AdSize.BANNER, banner_ad_id);
					wm.addView(adView, params);
					AdRequest adRequest = new AdRequest();
					adView.loadAd(adRequest);
				} else if (banner_ad_type.equals("inmobi")) {
					WindowManager wm = (WindowManager) activity
							.getApplicationContext().getSystemService(
									Context.WINDOW_SERVICE);
					inmobiAdView = new IMAdView(activity,
							15, banner_ad_id);

					// Creating a banner ad request instance
					IMAdRequest adrequest = new IMAdRequest();
					wm.addView(inmobiAdView, params);
					inmobiAdView.loadNewAd(adrequest);
				} else if (banner_ad_type.equals("mm")) {
					WindowManager wm = (WindowManager) activity
							.getApplicationContext().getSystemService(
									Context.WINDOW_SERVICE);

					mmAdView = new MMAdView(activity, banner_ad_id,
							"MMBannerAdTop", 60);

					mmAdView.setId(0x711e41a1);

					Hashtable<String, String> metaValues = new Hashtable<String, String>();
					metaValues.put("keywords", "game");
					metaValues.put("height", "50");
					metaValues.put("width", "320");

					mmAdView.setMetaValues(metaValues);
					mmAdView.fetch();
					mmAdView.display();
					wm.addView(mmAdView, params);
				}
			} else {
				// With no configured id or type, the caller's key drives an AdMob banner placed
				// with the same window parameters.
				WindowManager wm = (WindowManager) activity
						.getApplicationContext().getSystemService(
								Context.WINDOW_SERVICE);
				adView = new AdView(activity, AdSize.BANNER, key);
				wm.addView(adView, params);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}

		}
	}
}

/*
 * Background service: when it is started with the FetchDataReceiver action and a connected
 * network, it downloads the game list from the json_url online parameter on a worker thread,
 * stores it in GameApplication, then caches each game's icon. In every case it stops itself when
 * done.
 */
package com.peltatra.framework;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.peltatra.framework.b.Network;
import com.peltatra.framework.b.Params;
import com.peltatra.framework.moreexchange.b.IconCache;
import com.peltatra.framework.moreexchange.c.Game;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * downloads the cross-promotion list of json_url and the games' icons in the background
 */
public class KenelService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && "FetchDataReceiver".equals(intent.getAction())
				&& Network.isConnected(this)) {
			// The network work runs off the main thread; stopSelf(startId) stops the service only
			// if no newer start has arrived meanwhile.
			new Thread() {
				@Override
				public void run() {
					fetchData();
					stopSelf(startId);
				}
			}.start();
		} else {
			stopSelf(startId);
		}
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	private void fetchData() {
		GameApplication app = (GameApplication) getApplication();
		String json_url = Params.parse(
				MobclickAgent.getConfigParams(this, "base_params")).get("json_url");
		try {
			app.setGames(new String(download(json_url), "UTF-8"));
		} catch (Exception e) {
			// a failed download leaves the list that is there
			return;
		}
		for (Game game : app.getGames()) {
			try {
				byte[] data = download(game.iconUrl);
				Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (icon != null) {
					// This uses the same key as Game.icon(), so a game shows its icon once the
					// icon is stored; an icon that fails to download or decode is skipped.
					IconCache.put("net-" + game.iconUrl.hashCode(), icon);
				}
			} catch (Exception e) {
			}
		}
	}

	private static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

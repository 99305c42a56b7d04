/*
 * Helpers shared by the Robolectric tests. param and firstRunTwoHoursAgo write the
 * SharedPreferences that the code under test reads. games builds the JSON text of three games, and
 * serve answers HTTP with that list and one image, so a fetch never leaves the machine.
 */
package com.peltatra.framework;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

/** Online parameters for the config stand-in, and a loopback server of three games and icons. */
final class TestSupport {

	/** a 1x1 PNG */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/**
	 * Writes to the same file that MobclickAgent.getConfigParams reads; commit() writes at once,
	 * so the next call in a test sees the value.
	 */
	static void param(Context context, String key, String value) {
		context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/** makes the app's first run two hours ago */
	static void firstRunTwoHoursAgo(Context context) {
		// 2 * 3600 * 1000 is 7,200,000 ms, which is two hours.
		context.getSharedPreferences("firstTime", Context.MODE_PRIVATE).edit()
				.putLong("time", System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
	}

	/** three games named "Game 0" to "Game 2", with links market://details?id=game0 … */
	static String games(String iconBase) {
		// A comma goes before every entry but the first; entry 0 has name "Game 0", desc "Desc 0"
		// and icon iconBase + "/icon0.png".
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < 3; i++) {
			json.append(i > 0 ? "," : "").append("{\"url\":\"market://details?id=game").append(i)
					.append("\",\"icon\":\"").append(iconBase).append("/icon").append(i)
					.append(".png\",\"name\":\"Game ").append(i).append("\",\"desc\":\"Desc ")
					.append(i).append("\"}");
		}
		return json.append("]").toString();
	}

	/** serves games(base) at /games and PNG at any other path */
	static HttpServer serve() throws IOException {
		// Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
		// system default.
		final HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The list names its icons under this same server, so icon fetches come back here and
			// receive PNG.
			byte[] body = exchange.getRequestURI().getPath().equals("/games")
					? games(url(server)).getBytes("UTF-8") : PNG;
			// The exact length is sent, and closing the body stream ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** waits until app holds the list that a background fetch downloads */
	static void awaitGames(GameApplication app) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, and returns without failing on timeout, so
		// the caller's own assertions must report a missed fetch.
		for (int i = 0; i < 100 && app.getGames().isEmpty(); i++) {
			Thread.sleep(50);
		}
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}

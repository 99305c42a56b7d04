package com.peltatra.framework;

import android.app.Application;

import com.peltatra.framework.moreexchange.c.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * the game's Application; a game declares it in its manifest or extends it
 */
public class GameApplication extends Application {

	/**
	 * class name of the push and smart-wall SDK the game bundles; empty means no push ads
	 */
	protected String g = "";

	private volatile List<a> games = new ArrayList<a>();

	private FirstRunTime firstRunTime;

	@Override
	public void onCreate() {
		super.onCreate();
		firstRunTime = new FirstRunTime(this);
	}

	/**
	 * keeps the cross-promotion list downloaded from json_url
	 * 
	 * @param json
	 *            [{"url":..,"icon":..,"name":..,"desc":..}]; anything else leaves no games
	 */
	public void a(String json) {
		List<a> list = new ArrayList<a>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				a game = new a();
				game.a = object.optString("url");
				game.b = object.optString("icon");
				game.c = object.optString("name");
				game.d = object.optString("desc");
				list.add(game);
			}
		} catch (Exception e) {
			list.clear();
		}
		games = list;
	}

	public List<a> c() {
		return games;
	}

	public FirstRunTime d() {
		return firstRunTime;
	}
}

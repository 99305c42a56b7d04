/*
 * Application holding the shared cross-promotion list and the first-run time: KenelService fills
 * the list from JSON through setGames, while the activities and views read it with getGames.
 */
package com.peltatra.framework;

import android.app.Application;

import com.peltatra.framework.moreexchange.c.Game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * the game's Application; Game game declares it in its manifest or extends it
 */
public class GameApplication extends Application {

	/**
	 * class name of the push and smart-wall SDK the game bundles; empty means no push ads
	 */
	protected String g = "";

	/**
	 * Volatile because setGames runs on a worker thread while readers are on the main thread;
	 * setGames swaps in a whole new list instead of editing this one.
	 */
	private volatile List<Game> games = new ArrayList<Game>();

	private FirstRunTime firstRunTime;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so getFirstRunTime returns null before the application has started.
		firstRunTime = new FirstRunTime(this);
	}

	/**
	 * keeps the cross-promotion list downloaded from json_url
	 * 
	 * @param json
	 *            [{"url":..,"icon":..,"name":..,"desc":..}]; anything else leaves no games
	 */
	public void setGames(String json) {
		List<Game> list = new ArrayList<Game>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Game game = new Game();
				// optString gives "" for a missing key, so these fields are never null.
				game.url = object.optString("url");
				game.iconUrl = object.optString("icon");
				game.name = object.optString("name");
				game.desc = object.optString("desc");
				list.add(game);
			}
		} catch (Exception e) {
			// Any bad element, such as the 5 in [{"name":"Game 0"}, 5], empties the whole list
			// rather than keeping the part already parsed.
			list.clear();
		}
		games = list;
	}

	public List<Game> getGames() {
		return games;
	}

	public FirstRunTime getFirstRunTime() {
		return firstRunTime;
	}
}

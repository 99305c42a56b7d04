/*
 * Turns a JSON object string of online parameters into a map of strings.
 */
package com.peltatra.framework.b;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * online parameter parser
 */
public class Params {

	/**
	 * @param json
	 *            a JSON object of strings, such as {"exe":"on","cmd":"action://open"}
	 * @return its keys and values; empty for null, empty or malformed input
	 */
	public static Map<String, String> parse(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// null, "", "not json" and JSON arrays all throw here, which leaves the map empty.
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns non-string values into text, e.g. 60 becomes "60".
				map.put(key, object.optString(key));
			}
		} catch (Exception e) {
		}
		return map;
	}
}

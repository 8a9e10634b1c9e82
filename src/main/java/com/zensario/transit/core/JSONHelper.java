/*
 * Static lookups each start from a default and replace it only if the org.json getter succeeds, so
 * nothing is logged and the caller can't tell a default from a stored value.
 */
package com.zensario.transit.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON getters that return a default value when the key is missing or invalid.
 *
 */
public class JSONHelper {
	/**
	 * Only JSONException is caught, so a null jsonObject still throws NullPointerException.
	 */
	public static String getString(JSONObject jsonObject, String key) {
		String result = "";
		try {
			result = jsonObject.getString(key);
		} catch (JSONException ex) {
		}
		return result;
	}

	/**
	 * The library's primitive double result is boxed into the Double.
	 */
	public static Double getDouble(JSONObject jsonObject, String key) {
		Double result = new Double(0.0);
		try {
			result = jsonObject.getDouble(key);
		} catch (JSONException ex) {
		}
		return result;
	}

	/**
	 * A stored 0 and an absent key give the same result.
	 */
	public static int getInt(JSONObject jsonObject, String key) {
		int result = 0;
		try {
			result = jsonObject.getInt(key);
		} catch (JSONException ex) {
		}
		return result;
	}

	public static Boolean getBoolean(JSONObject jsonObject, String key) {
		Boolean result = new Boolean(false);
		try {
			result = jsonObject.getBoolean(key);
		} catch (JSONException ex) {
		}
		return result;
	}
}

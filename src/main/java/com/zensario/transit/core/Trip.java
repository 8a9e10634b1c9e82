/*
 * Carries the trip fields of a stop record as text, each null when absent; reverseDirection maps
 * compass directions to the opposite way of a route.
 */
package com.zensario.transit.core;

import org.json.JSONObject;

/**
 * The trip a stop time belongs to. Fields missing from the JSON stay null, so callers can fall
 * back from headsign to destination to direction.
 */
public class Trip {
	public String id;
	public String direction;
	public String headsign;
	public String destination;
	public String did;
	public String blockID;

	public Trip() {
	}

	/**
	 * Reads the trip keys of a stop record: trip_id, direction, headsign, destination, did and
	 * block_id.
	 */
	public Trip(JSONObject jsonObject) {
		this.id = read(jsonObject, "trip_id");
		this.direction = read(jsonObject, "direction");
		this.headsign = read(jsonObject, "headsign");
		this.destination = read(jsonObject, "destination");
		this.did = read(jsonObject, "did");
		this.blockID = read(jsonObject, "block_id");
	}

	private static String read(JSONObject jsonObject, String key) {
		// isNull is true for a missing key and for JSON null, so both give null; other values,
		// numbers included, come back as their text.
		return jsonObject.isNull(key) ? null : jsonObject.optString(key);
	}

	/**
	 * The opposite compass direction, for example "N" gives "S" and "Eastbound" gives
	 * "Westbound"; any other value is returned as it is.
	 */
	public static String reverseDirection(String direction) {
		if (direction == null) return null;
		String[][] pairs = {{"N", "S"}, {"E", "W"}, {"Northbound", "Southbound"}, {"Eastbound", "Westbound"}};
		for (String[] pair : pairs) {
			// Matching ignores case, but the answer uses the table's spelling: "northbound" gives
			// "Southbound", while "north" matches nothing and comes back unchanged.
			if (direction.equalsIgnoreCase(pair[0])) return pair[1];
			if (direction.equalsIgnoreCase(pair[1])) return pair[0];
		}
		return direction;
	}
}

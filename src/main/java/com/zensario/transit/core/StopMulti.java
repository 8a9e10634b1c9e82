/*
 * Wraps an array of stops as a single Stop; the array is stored as given, not copied, and getStops
 * returns it.
 */
package com.zensario.transit.core;

/**
 * Several stops (for example one per departure) that stand in one place of a list; callers sort
 * them and show the first.
 */
public class StopMulti extends Stop {
	private final Stop[] stops;

	public StopMulti(Stop[] stops) {
		super();
		this.stops = stops;
	}

	public Stop[] getStops() {
		return stops;
	}
}

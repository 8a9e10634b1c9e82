/*
 * Accumulates stops in an ArrayList; getStops hands out that same list, so a caller's changes show
 * up here.
 */
package com.zensario.transit.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops grouped under one key (a route) of a nearby-stops reply, in the order they were added.
 */
public class StopSuper {
	private final List<Stop> stops;

	public StopSuper() {
		this.stops = new ArrayList<>();
	}

	public void addStop(Stop stop) {
		stops.add(stop);
	}

	public List<Stop> getStops() {
		return stops;
	}
}

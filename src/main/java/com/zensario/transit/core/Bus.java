/*
 * Pairs a bus title with its Location and a Stop; getCoordinate reads through location, so
 * location must be set first.
 */
package com.zensario.transit.core;

public class Bus {
	public Location location;
	public String busTitle;
	public Stop stop;
	
	public Location getLocation() {
		return location;
	}
	public Coordinate getCoordinate() {
		return location.coordinate;
	}
	public String getBusTitle() {
		return busTitle;
	}
	public Stop getStop() {
		return stop;
	}


}

/*
 * Describes a park-and-ride site and finds those near a location by growing a square
 * latitude/longitude box. The filter reads the float lat and lon fields, while getCoordinate reads
 * location, so each user needs its own fields filled.
 */
package com.zensario.transit.core;

import org.json.JSONArray;

public class ParkRide {
	public String name;
	public String detail;
	public float lat;
	public float lon;
	public Location location;
	public Boolean selected;
	
	
	
	/**
	 * Each pass keeps rides strictly inside ±range degrees, then multiplies range by 1.5, stopping
	 * on the first non-empty pass. Example: a start of 0.1 tries 0.1, 0.15 and 0.225, then halts
	 * at 0.3375, possibly with an empty array. The ParkRide objects themselves go into the array.
	 */
	public static JSONArray filterParkArray(ParkRide[] model, double range, Location location) {
	    double locLatitude = location.coordinate.latitude;
	    double locLongitude = location.coordinate.longitude;
	    JSONArray filteredArray = new JSONArray();
	    double mult = 1.5;
	    // widen the search box until at least one ride is found
	    while (filteredArray.length() < 1) {
	    	// Checked before each pass, so a starting range of 1/3 or more returns an empty array
	    	// without scanning.
	    	if (range >= 1.0 / 3) break;
		    double latitude1 = locLatitude + range;
		    double latitude2 = locLatitude - range;
		    double longitude1 = locLongitude + range;
		    double longitude2 = locLongitude - range;
		    for (int i = 0; i < model.length; i++) {
		    	if ((model[i].lat > latitude2) && (model[i].lat < latitude1) 
		    			&& (model[i].lon > longitude2) && (model[i].lon < longitude1)) {
		    		filteredArray.put(model[i]);
		    	}
		    }
		    range = range * mult;
	    }
	    return filteredArray;	
	}
	
	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}
	
	public float getLat() {
		return lat;
	}
	
	public float getLon() {
		return lon;
	}


	public Location getLocation() {
		return location;
	}
	public Coordinate getCoordinate() {
		return location.coordinate;
	}
	
	public Boolean getSelected() {
		return selected;
	}


}

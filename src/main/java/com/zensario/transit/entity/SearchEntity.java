/*
 * Holds a search response read from JSON: Gson fills the stop, route and ParkRideEntity lists from
 * the keys "stops", "routes" and "park".
 */
package com.zensario.transit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchEntity {
    @SerializedName("stops") private final ArrayList<StopSearchEntity> stopSearchEntities;
    @SerializedName("routes") private final ArrayList<RouteSearchEntity> routeSearchEntities;
    /**
     * The constructor does not set this field, so it stays null unless Gson fills it from the
     * "park" key. Callers of getParkRideEntities must allow for null.
     */
    @SerializedName("park") private ArrayList<ParkRideEntity> parkRideEntities;

    public SearchEntity(ArrayList<RouteSearchEntity> routeSearchEntities, ArrayList<StopSearchEntity> stopSearchEntities) {
        this.routeSearchEntities = routeSearchEntities;
        this.stopSearchEntities = stopSearchEntities;
    }

    public ArrayList<StopSearchEntity> getStopSearchEntities() {
        return stopSearchEntities;
    }

    public ArrayList<RouteSearchEntity> getRouteSearchEntities() {
        return routeSearchEntities;
    }

    public ArrayList<ParkRideEntity> getParkRideEntities() {
        return parkRideEntities;
    }
}

/*
 * Holds one stop's schedule for a route and direction. The constructor stores the identifying
 * strings and sorts the supplied stop-time list in place, so getStopTimes returns that same list
 * already in RTStopTime's natural order.
 */
package com.zensario.transit.model;

import java.util.Collections;
import java.util.List;

public class StopSchedModel {

    private final List<RTStopTime> stopTimes;
    private final String stopName;
    private final String routeId;
    private final String direction;
    private final String stopId;
    private final String routeNumber;

    public StopSchedModel(List<RTStopTime> stopTimes, String stopName, String routeId, String direction, String stopId, String routeNumber){
        this.stopTimes = stopTimes;
        this.stopName = stopName;
        this.routeId = routeId;
        this.direction = direction;
        this.stopId = stopId;
        this.routeNumber = routeNumber;
        // Sorts the caller's list itself rather than a copy, so the caller sees the new order too;
        // a null list fails here.
        Collections.sort(stopTimes);

    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getStopId() {
        return stopId;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getStopName() {
        return stopName;
    }

    public List<RTStopTime> getStopTimes(){
        return stopTimes;
    }


}

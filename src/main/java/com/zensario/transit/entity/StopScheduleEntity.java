/*
 * Carries the schedule for one stop on one route and direction: the stop times plus route number,
 * route id, stop id and stop name.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.StopTime;

import java.util.List;

public class StopScheduleEntity {

    private final String routeNumber;
    private final String stopId;
    private final String direction;
    private final String routeId;
    private final String stopName;
    /**
     * Unlike the other fields, this one is not final. The list is stored as passed, so changes the
     * caller makes to it show through the getter.
     */
    private List<StopTime> stopTimes;

    /**
     * The arguments after stopTimes are all Strings, in the order route number, stop id,
     * direction, route id, stop name. A swapped pair still compiles, so the order must be checked
     * by hand.
     */
    public StopScheduleEntity(List<StopTime> stopTimes, String routeNumber, String stopId, String direction, String routeId, String stopName) {
        this.routeNumber = routeNumber;
        this.stopId = stopId;
        this.direction = direction;
        this.routeId = routeId;
        this.stopName = stopName;
        this.stopTimes = stopTimes;
    }

    public List<StopTime> getStopTimes() {
        return stopTimes;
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

}

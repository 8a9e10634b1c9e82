/*
 * Immutable request carrying a direction, a route number and a date for a reverse-trip lookup.
 * Each value is set once in the constructor and returned unchanged.
 */
package com.zensario.transit.model;

import java.util.Date;

public class ReverseTripRequest {

    private final String direction;
    private final String routeNumber;
    private final Date date;

    public ReverseTripRequest(String direction, String routeNumber, Date date) {
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.date = date;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public Date getDate() {
        return date;
    }
}

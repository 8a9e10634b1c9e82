/*
 * Request carrying a route's direction, number and headsign plus a time. All four are set in the
 * constructor and only read afterwards; time is not final but has no setter.
 */
package com.zensario.transit.model;

import java.util.Date;

public class RouteRequest {

    private final String direction;
    private final String routeNumber;
    private final String headSign;
    private Date time;

    public RouteRequest(String direction, String routeNumber, String headSign, Date time) {
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.headSign = headSign;
        this.time = time;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getHeadSign() {
        return headSign;
    }

    public Date getTime() {
        return time;
    }
}

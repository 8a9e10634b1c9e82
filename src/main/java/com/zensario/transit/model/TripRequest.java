/*
 * Carries the parameters for fetching one trip: its id, direction, route number, head sign and a
 * time, each set once in the constructor and read through getters.
 */
package com.zensario.transit.model;

import java.util.Date;

public class TripRequest {

    private final String tripId;
    private final String direction;
    private final String routeNumber;
    private final String headSign;
    private Date time;

    public TripRequest(String tripId,
                               String direction, String routeNumber,
                               String headSign, Date time){
        this.tripId = tripId;
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.headSign = headSign;
        // Stores the caller's Date object itself, so later changes to it show up in getTime.
        this.time = time;
    }

    public String getTripId() {
        return tripId;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getHeadSign(){return headSign;}

    public Date getTime(){ return time;}

}

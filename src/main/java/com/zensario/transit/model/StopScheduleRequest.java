/*
 * Carries the parameters for fetching one stop's schedule: stop and route identity, direction, a
 * position, a time and a bookmark flag. Two constructors fill it. Only the longer one sets
 * headSign and isGStop, so objects from the shorter one report a null head sign and isGStop false.
 */
package com.zensario.transit.model;

import java.util.Date;

public class StopScheduleRequest {

    private String stopid;
    private String stopName;
    private String headSign;
    private String direction;
    private String routeNumber;
    private String routeId;
    /**
     * lat and lon are final and set once in each constructor; none of the fields has a setter.
     */
    private final double lat;
    private final double lon;
    private Date time;
    private boolean bookmarked;
    private boolean isGStop;

    public StopScheduleRequest(String stopid, String stopName,
                               String direction, String routeNumber,
                               String routeId, double lat, double lon,
                                                     Date time, boolean bookmarked){
        this.stopid = stopid;
        this.stopName = stopName;
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.routeId = routeId;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.bookmarked = bookmarked;
    }

    // note: this overload takes lon before lat
    public StopScheduleRequest(String stopid, String stopName, String headSign,
                               String direction, String routeNumber,
                               String routeId, double lon, double lat, Date time, boolean bookmarked, boolean isGStop){
        this.stopid = stopid;
        this.stopName = stopName;
        this.headSign = headSign;
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.routeId = routeId;
        // Assignment is by name, so a caller passing lat then lon to this overload ends up with
        // the two swapped.
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.bookmarked = bookmarked;
        this.isGStop = isGStop;
    }

    public String getStopid() {
        return stopid;
    }

    public String getStopName() {
        return stopName;
    }
    public String getHeadSign(){return headSign;}
    public String getDirection() {
        return direction;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getRouteId() {
        return routeId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * Returns the stored Date reference, so changes made to that object through this getter or
     * through the caller's original show up in the request.
     */
    public Date getTime(){ return time;}

    public boolean isBookmarked() {
        return bookmarked;
    }
    public boolean isGStop(){return  isGStop;}
}

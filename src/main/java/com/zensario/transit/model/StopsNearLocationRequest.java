/*
 * Bundles a search for stops around a center Coordinate: a distance, the TransitPage being shown,
 * a time and a direction, all fixed at construction.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.Coordinate;

import java.util.Date;

public class StopsNearLocationRequest {
    private final Coordinate centerPoint;
    private final int distance;

    private final TransitPage type;

    private final Date dateTime;

    private final String direction;

    public StopsNearLocationRequest(Coordinate center, int distance, TransitPage type, long dateTime, String direction){
        this.centerPoint = center;
        this.distance = distance;
        this.type = type;
        // The long is taken as milliseconds since the epoch, so 60000 means one minute after it.
        this.dateTime =  new Date(dateTime);
        this.direction = direction;

    }


    public Coordinate getCenterPoint(){
        return centerPoint;
    }

    public int getDistance(){
        return distance;

    }

    public TransitPage getTransitPage(){
        return type;
    }

    public Date getDateTime(){
        return dateTime;
    }
    public String getDirection(){
        return direction;
    }
}

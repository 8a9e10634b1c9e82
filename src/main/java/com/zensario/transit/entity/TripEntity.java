/*
 * Holds one fetched trip: when it was fetched, its trip id, direction, route number, its stops and
 * one polyline.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.Stop;
import com.zensario.transit.model.TransitPolyLine;

import java.util.ArrayList;
import java.util.Date;

public class TripEntity {

    private final Date timeFetched;
    private final String tripId;
    private final String direction;
    private final String routeNumber;
    private final ArrayList<Stop> stops;
    private final TransitPolyLine polyLine;

    public TripEntity(Date timeFetched, String tripId, String direction, String routeNumber, ArrayList<Stop> stops, TransitPolyLine polyLine) {
        this.timeFetched = timeFetched;
        this.tripId = tripId;
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.stops = stops;
        this.polyLine = polyLine;
    }

    public Date getTimeFetched() {
        return timeFetched;
    }

    public String getTripId() {
        return tripId;
    }

    /**
     * Prefers the direction of the first stop's trip over the stored value, and uses the field
     * only when stops is null or empty. For example, if the entity was built with direction "0"
     * but the first stop's trip says "1", this returns "1".
     */
    public String getDirection() {

        if (stops != null && stops.size() > 0) {
            return stops.get(0).getTrip().direction;
        } else {
            return direction;
        }
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public ArrayList<Stop> getStops() {
        return stops;
    }

    public TransitPolyLine getPolyLine() {
        return polyLine;
    }


}

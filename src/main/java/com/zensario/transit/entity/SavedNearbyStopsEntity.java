/*
 * Holds the result of one nearby-stops fetch: when it was fetched, the stops keyed by string in a
 * Hashtable, and the route polylines. The constructor keeps the given collections as passed, so
 * the caller and this object share them.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.StopSuper;
import com.zensario.transit.model.TransitPolyLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class SavedNearbyStopsEntity {
    private Date fetchedAt;
    private Hashtable<String, StopSuper> stops;
    private ArrayList<TransitPolyLine> polyLines;

    public SavedNearbyStopsEntity(Date fetchedAt, Hashtable<String, StopSuper> stops, ArrayList<TransitPolyLine> polyLines) {
        this.fetchedAt = fetchedAt;
        this.stops = stops;
        this.polyLines = polyLines;
    }

    public Date getFetchedAt() {
        return fetchedAt;
    }

    public Hashtable<String, StopSuper> getStops() {
        return stops;
    }

    public ArrayList<TransitPolyLine> getPolyLines() {
        return polyLines;
    }
}

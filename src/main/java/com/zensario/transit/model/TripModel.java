/*
 * Pairs a trip's Stop list with its TransitPolyLine; the polyline is fixed, while the stop list
 * can be replaced later.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.Stop;

import java.util.ArrayList;

public class TripModel {
    private ArrayList<Stop> stops;
    private final TransitPolyLine polyLine;


    public TripModel(ArrayList<Stop> stops, TransitPolyLine polyLine) {
        this.stops = stops;
        this.polyLine = polyLine;
    }

    public ArrayList<Stop> getStops() {
        return stops;
    }


    /**
     * Returns this so calls can be chained; the list is stored by reference.
     */
    public TripModel setStops(ArrayList<Stop> stops) {
        this.stops = stops;
        return this;
    }

    public TransitPolyLine getPolyLine() {
        return polyLine;
    }


}

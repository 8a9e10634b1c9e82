/*
 * Groups the result of one stop lookup: its page, whether it came from a nearby search, when it
 * was fetched, the region searched, the stops keyed by string and the polylines to draw. The
 * getters hand back the stored objects themselves, so a caller that changes the table or list
 * changes this holder's contents too.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.StopSuper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class NearbyStops {
    private TransitPage transitPage;
    private final boolean isNearbyStops;
    private Date fetchedAt;
    private NearbyRegion searchRegion;
    /**
     * Hashtable rejects null keys and values, so every stop put here needs a non-null key and
     * value.
     */
    private Hashtable<String, StopSuper> stops;
    private ArrayList<TransitPolyLine> polyLines;

    public NearbyStops(
            TransitPage transitPage,
            boolean isNearbyStops,
            Date fetchedAt,
            NearbyRegion searchRegion,
            Hashtable<String, StopSuper> stops,
            ArrayList<TransitPolyLine> polyLines) {
        this.transitPage = transitPage;
        this.isNearbyStops = isNearbyStops;
        this.fetchedAt = fetchedAt;
        this.searchRegion = searchRegion;
        this.stops = stops;
        this.polyLines = polyLines;
    }

    public TransitPage getTransitPage() {
        return transitPage;
    }

    public boolean isNearbyStops() {
        return isNearbyStops;
    }

    public Date getFetchedAt() {
        return fetchedAt;
    }

    public NearbyRegion getSearchRegion() {
        return searchRegion;
    }

    public Hashtable<String, StopSuper> getStops() {
        return stops;
    }

    public ArrayList<TransitPolyLine> getPolyLines() {
        return polyLines;
    }
}

/*
 * Bundles a stop with an int transit type as one immutable request for looking up that stop's
 * bookmark.
 */
package com.zensario.transit.model;

public class GetBookmarkStopRequest {

    private final StopModel stop;
    private final int transitType;

    public GetBookmarkStopRequest(StopModel stop, int transitType) {
        this.stop = stop;
        this.transitType = transitType;
    }

    public StopModel getStop() {
        return stop;
    }

    public int getTransitType() {
        return transitType;
    }
}

/*
 * Immutable request pairing a list of saved stops with a date and time to query them at.
 */
package com.zensario.transit.model;

import java.util.Date;
import java.util.List;

public class SavedNearbyStopsRequest {
    private final List<StopModel> savedStops;
    private final Date dateTime;

    public SavedNearbyStopsRequest(List<StopModel> savedStops, Date dateTime) {
        this.savedStops = savedStops;
        this.dateTime = dateTime;
    }

    public List<StopModel> getSavedStops() {
        return savedStops;
    }

    public Date getDateTime() {
        return dateTime;
    }
}

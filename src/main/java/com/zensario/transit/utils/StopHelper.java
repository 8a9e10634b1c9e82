/*
 * Picks the text shown for a stop, falling back to the stop's own name when it has no trip.
 */
package com.zensario.transit.utils;

import com.zensario.transit.core.Stop;

/**
 * Text helpers for stops.
 */
public class StopHelper {

    /**
     * The stop's description (its shortened headsign, destination or direction), or its name when
     * it has no trip. The route's real number is worked out first, since the description strips
     * it from the headsign.
     */
    public static String getDescription(Stop stop) {
        // stop must not be null. A stop with no trip never reaches description().
        if (stop.getTrip() == null) {
            return stop.getName();
        }
        // The returned number is discarded, and only the call itself matters here. A stop with no
        // route skips the call.
        if (stop.getRoute() != null) {
            stop.getRoute().getRealNumber();
        }
        return stop.description();
    }
}

/*
 * Cache contract for DirectionResults that lists all entries, adds or removes one, reports whether
 * anything is stored, and clears everything.
 */
package com.zensario.transit.tripplanner.gdirections.cache;

import com.zensario.transit.tripplanner.model.DirectionResults;

import java.util.List;

public interface GDirectionCache {
    List<DirectionResults> get();

    void put(DirectionResults directionResults);

    void remove(DirectionResults directionResults);

    boolean isCached();

    void delete();
}

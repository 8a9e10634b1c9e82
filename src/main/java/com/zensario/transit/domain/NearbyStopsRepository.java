/*
 * Serves stops near a location and a saved set of nearby stops, each as an Observable keyed by its
 * own request type.
 */
package com.zensario.transit.domain;

import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.model.NearbyStops;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopsNearLocationRequest;

import rx.Observable;

public interface NearbyStopsRepository {

    /**
     * GetNearbyStops passes its request straight through to this method.
     */
    Observable<NearbyStops> nearbyStops(StopsNearLocationRequest request);

    /**
     * GetSavedNearbyStops passes its request through to this method in the same way.
     */
    Observable<SavedNearbyStopsEntity> savedNearbyStops(SavedNearbyStopsRequest request);
}

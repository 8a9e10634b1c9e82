/*
 * Lists, stores and removes saved TripPlanRequest values through Observables. GetDirectionSearches
 * maps its "put" and "delete" actions onto put and remove, and its no-argument form onto get.
 */
package com.zensario.transit.domain;

import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.List;

import rx.Observable;

public interface DirectionSearchRepository {
    Observable<List<TripPlanRequest>> get();

    Observable<Boolean> put(TripPlanRequest request);

    /**
     * Batch form of put that takes a whole list at once.
     */
    Observable<Boolean> putAll(List<TripPlanRequest> requests);

    Observable<Boolean> remove(TripPlanRequest request);
}

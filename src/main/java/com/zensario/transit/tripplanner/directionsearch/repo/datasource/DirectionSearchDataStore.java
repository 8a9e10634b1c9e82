/*
 * Declares reactive access to stored trip plans: reads emit lists of entities, and writes take
 * request models and signal success with a Boolean.
 */
package com.zensario.transit.tripplanner.directionsearch.repo.datasource;

import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.List;

import rx.Observable;
import rx.Single;

public interface DirectionSearchDataStore {
    Observable<List<TripPlanEntity>> get();

    Single<Boolean> remove(TripPlanRequest trip);

    Single<Boolean> put(TripPlanRequest trip);

    Single<Boolean> putAll(List<TripPlanRequest> requests);

}

/*
 * Common contract for trip schedule sources. Each query returns an rx Observable of the matching
 * entity, which lets TripScheduleDataRepository treat the cloud and disk stores alike.
 */
package com.zensario.transit.tripschedule.data.repo.datasource;

import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface TripScheduleDataStore {
    Observable<TripEntity> tripSchedule(TripRequest request);
    Observable<RouteEntity> routeSchedule(RouteRequest request);
    Observable<ReverseTripEntity> reverseTripId(ReverseTripRequest request);
}

/*
 * Provides trip and route schedule lookups and reverse-trip resolution, each as an Observable
 * keyed by its own request type.
 */
package com.zensario.transit.domain;

import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;

import rx.Observable;

public interface TripScheduleRepository {

    Observable<TripEntity> tripSchedule(TripRequest tripRequest);

    Observable<RouteEntity> routeSchedule(RouteRequest routeRequest);

    /**
     * GetReverseTripId reads this method, and GetRouteSchedule reads routeSchedule from the same
     * repository.
     */
    Observable<ReverseTripEntity> reverseTripId(ReverseTripRequest reverseTripRequest);
}

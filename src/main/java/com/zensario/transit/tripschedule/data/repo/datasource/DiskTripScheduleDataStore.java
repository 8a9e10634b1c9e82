/*
 * Answers trip and reverse trip queries from the cache instead of the network.
 * TripScheduleDataStoreFactory creates it only when the cache reports a trip request as cached and
 * not expired.
 */
package com.zensario.transit.tripschedule.data.repo.datasource;

import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;

import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link TripScheduleDataStore} implementation based on the {@link TripScheduleCache}.
 */
@Singleton
public class DiskTripScheduleDataStore implements TripScheduleDataStore {

    private final TripScheduleCache cache;

    /**
     * Construct a {@link TripScheduleDataStore} based on the given cache.
     *
     */
    DiskTripScheduleDataStore( TripScheduleCache cache) {
        this.cache = cache;
    }

    @Override public Observable<TripEntity> tripSchedule(TripRequest request) {
        return this.cache.get(request);
    }

    @Override
    public Observable<ReverseTripEntity> reverseTripId(ReverseTripRequest request) {
        return this.cache.getReverse(request);
    }

    @Override
    public Observable<RouteEntity> routeSchedule(RouteRequest request) {
        // route schedules are not cached
        return null;
    }

}

/*
 * Fetches trip data from the remote API through BaseApi. Trip schedules are written into the cache
 * as each entity is emitted. Route schedules and reverse trip lookups are returned from the API
 * unchanged and never cached.
 */
package com.zensario.transit.tripschedule.data.repo.datasource;

import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;

import rx.Observable;
import rx.functions.Action1;

/**
 * {@link TripScheduleDataStore} implementation based on connections to the api (Cloud).
 */
public class CloudTripScheduleDataStore implements TripScheduleDataStore {

    private final BaseApi baseApi;
    private final TripScheduleCache cache;

    public CloudTripScheduleDataStore(BaseApi baseApi, TripScheduleCache cache) {
        this.baseApi = baseApi;
        this.cache = cache;
    }

    @Override
    public Observable<TripEntity> tripSchedule(TripRequest request) {
        // doOnNext runs the save action for each emitted entity before the subscriber sees it. It
        // runs only once the Observable is subscribed, so nothing is cached for an unsubscribed
        // result.
        return this.baseApi.tripSchedule(request).doOnNext(saveToCacheAction);
    }

    @Override
    public Observable<RouteEntity> routeSchedule(RouteRequest request) {
        return this.baseApi.routeSchedule(request);
    }

    @Override
    public Observable<ReverseTripEntity> reverseTripId(ReverseTripRequest request) {
        return this.baseApi.reverseTrip(request);
    }

    /**
     * Skips null entities so the cache is never handed null. Held as a field, so one action
     * instance serves every trip request on this store.
     */
    private final Action1<TripEntity> saveToCacheAction = new Action1<TripEntity>() {
        @Override
        public void call(TripEntity tripEntity) {
            if (tripEntity != null) {
                CloudTripScheduleDataStore.this.cache.put(tripEntity);
            }
        }
    };
}

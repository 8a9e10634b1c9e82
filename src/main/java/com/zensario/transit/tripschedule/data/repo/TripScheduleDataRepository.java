/*
 * Implements TripScheduleRepository by passing each query to a data store picked by
 * TripScheduleDataStoreFactory. Route schedules always go to a new cloud store. Trip schedules go
 * to the disk or cloud store depending on the cache state. Reverse trip lookups go through the
 * ReverseTripRequest overload, which returns a cloud store.
 */
package com.zensario.transit.tripschedule.data.repo;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.data.repo.datasource.TripScheduleDataStoreFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class TripScheduleDataRepository implements TripScheduleRepository {

    private final TripScheduleDataStoreFactory factory;

    /**
     * Constructs a {@link TripScheduleRepository}.
     *
     * @param factory A factory to construct different data source implementations.
     */
    @Inject
    public TripScheduleDataRepository(TripScheduleDataStoreFactory factory) {
        this.factory = factory;
    }

    @Override
    public Observable<RouteEntity> routeSchedule(RouteRequest request) {
        // Skips the cache-based selection; the disk store returns null for route queries.
        return this.factory.createCloudDataStore().routeSchedule(request);
    }

    @Override
    public Observable<TripEntity> tripSchedule(TripRequest request) {
        // A store is chosen anew on each call, so a change in cache state between calls changes
        // where the data comes from.
        return this.factory.create(request).tripSchedule(request);
    }

    @Override
    public Observable<ReverseTripEntity> reverseTripId(ReverseTripRequest request) {
        return this.factory.create(request).reverseTripId(request);
    }
}

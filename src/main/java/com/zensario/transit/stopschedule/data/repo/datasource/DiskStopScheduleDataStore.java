/*
 * Serves stop schedules straight from the cache, returning whatever Observable the cache's get
 * produces for the request.
 */
package com.zensario.transit.stopschedule.data.repo.datasource;

import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;

import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link StopScheduleDataStore} implementation backed by the {@link StopScheduleCache}.
 */
@Singleton
public class DiskStopScheduleDataStore implements StopScheduleDataStore {

    private final StopScheduleCache cache;

    /**
     * Package-private, so only classes in this package, such as the data store factory, can create
     * it.
     */
    DiskStopScheduleDataStore(StopScheduleCache cache) {
        this.cache = cache;
    }

    @Override
    public Observable<StopScheduleEntity> stopSchedule(StopScheduleRequest request) {
        return this.cache.get(request);
    }

}

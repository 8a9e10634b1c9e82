package com.zensario.transit.stopschedule.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Cache used for stop schedules.
 */
@Singleton
public class StopScheduleCacheImpl implements StopScheduleCache {

    /**
     * Context and executor are stored but no method reads them yet.
     */
    private final Context context;
    private final ThreadExecutor threadExecutor;


    /**
     * Constructor of the class {@link StopScheduleCacheImpl}.
     *
     * @param context      A {@link Context}.
     * @param threadExecutor {@link ThreadExecutor} to execute and notify of out of main thread events.

     */
    @Inject
    public StopScheduleCacheImpl(Context context, ThreadExecutor threadExecutor) {
        this.context = context;
        this.threadExecutor = threadExecutor;
    }

    @Override
    public Observable<StopScheduleEntity> get(StopScheduleRequest request) {
        // Callers receive null rather than an Observable. DiskStopScheduleDataStore passes this
        // straight through.
        return null;
    }

    @Override
    public void put(StopScheduleEntity entity) {

    }

    @Override
    public boolean isCached(StopScheduleRequest request) {
        // Always false, so StopScheduleDataStoreFactory.create always picks the cloud store.
        return false;
    }

    @Override
    public boolean isExpired(StopScheduleRequest request) {
        // Always false, so the only thing that decides the data store choice is isCached.
        return false;
    }

    @Override
    public void delete(StopScheduleRequest request) {

    }
}

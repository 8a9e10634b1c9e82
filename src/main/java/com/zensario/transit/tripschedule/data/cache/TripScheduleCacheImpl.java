/*
 * Acts as the singleton TripScheduleCache and keeps the context and thread executor it is given.
 * TripScheduleDataStoreFactory calls isExpired and isCached before choosing a data store. Because
 * isExpired returns true here, every trip request is routed to the cloud store.
 */
package com.zensario.transit.tripschedule.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.TripRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link TripScheduleCache} implementation.
 */
@Singleton
public class TripScheduleCacheImpl implements TripScheduleCache {

    private final Context context;
    private final ThreadExecutor threadExecutor;

    /**
     * Constructor of the class {@link TripScheduleCacheImpl}.
     *
     * @param context        The application context.
     * @param threadExecutor {@link ThreadExecutor} for background work.
     */
    @Inject
    public TripScheduleCacheImpl(Context context,
                         ThreadExecutor threadExecutor) {
        this.context = context;
        this.threadExecutor = threadExecutor;
    }

    @Override
    public Observable<TripEntity> get(TripRequest request) {
        return null;
    }

    @Override
    public Observable<ReverseTripEntity> getReverse(ReverseTripRequest request) {
        return null;
    }

    @Override
    public void put(TripEntity tripEntity) {

    }

    /**
     * Reached from the factory only when isExpired has returned false.
     */
    @Override
    public boolean isCached(TripRequest request) {
        return false;
    }

    /**
     * The factory checks this first; a true result short-circuits its && test, so isCached is not
     * consulted and the cloud store is chosen.
     */
    @Override
    public boolean isExpired(TripRequest request) {
        return true;
    }

    @Override
    public void delete(TripRequest request) {

    }
}

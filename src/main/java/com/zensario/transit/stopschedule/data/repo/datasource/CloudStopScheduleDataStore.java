/*
 * Loads stop schedules from the network API and writes each loaded entity into the shared cache as
 * it passes through. The request's isGStop flag decides which API call is made, and both paths
 * attach the same caching step. As a result, subscribers receive each entity only after put has
 * run for it.
 */
package com.zensario.transit.stopschedule.data.repo.datasource;

import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;

import rx.Observable;
import rx.functions.Action1;

/**
 * {@link StopScheduleDataStore} implementation based on connections to the api (Cloud).
 */
public class CloudStopScheduleDataStore implements StopScheduleDataStore
{

    private final BaseApi baseApi;
    private final StopScheduleCache cache;

    private final Action1<StopScheduleEntity> saveToCacheAction = new Action1<StopScheduleEntity>()
    {
        @Override
        public void call(StopScheduleEntity stopScheduleEntity)
        {
            // A null entity is skipped rather than cached, while doOnNext still passes it on
            // downstream.
            if (stopScheduleEntity != null)
            {
                CloudStopScheduleDataStore.this.cache.put(stopScheduleEntity);
            }
        }
    };

    public CloudStopScheduleDataStore(BaseApi baseApi, StopScheduleCache cache)
    {
        this.baseApi = baseApi;
        this.cache = cache;
    }

    @Override
    public Observable<StopScheduleEntity> stopSchedule(StopScheduleRequest request)
    {
        if (!request.isGStop())
        {
            return baseApi.stopSchedule(request)
                    .doOnNext(saveToCacheAction);
        }
        else
        {
            return baseApi.gStopSchedule(request)
                    .doOnNext(saveToCacheAction);
        }
    }

}

/*
 * Serves realtime stop times by asking the injected factory for a data store and forwarding the
 * stop list to it.
 */
package com.zensario.transit.realtime.repo;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.realtime.repo.datasource.RTStopTimeDataStoreFactory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link RTStopTimeRepository} for retrieving stop data.
 */
@Singleton
public class RTStopTimeDataRepository implements RTStopTimeRepository {

    private final RTStopTimeDataStoreFactory factory;

    @Inject
    public RTStopTimeDataRepository(RTStopTimeDataStoreFactory factory) {
        this.factory = factory;
    }

    @Override
    public Observable<StopRTEntity> getRTStopTime(List<Stop> stops) {
        // A fresh data store is created on every call, so no state carries over between requests.
        return this.factory.create().getStopTimeSchedule(stops);
    }

   
}

/*
 * Fetches a stop schedule for a request and reshapes it for callers: the data store factory picks
 * a source per request, and each StopScheduleEntity that source emits is mapped into a
 * StopSchedModel with its stop times sorted.
 */
package com.zensario.transit.stopschedule.data.repo;

import com.zensario.transit.core.StopTime;
import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.RTStopTime;
import com.zensario.transit.model.StopSchedModel;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.stopschedule.data.repo.datasource.StopScheduleDataStoreFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link StopScheduleRepository} for retrieving stopSchedule times.
 */
@Singleton
public class StopScheduleDataRepository implements StopScheduleRepository {

    private final StopScheduleDataStoreFactory factory;

    @Inject
    public StopScheduleDataRepository(StopScheduleDataStoreFactory factory) {
        this.factory = factory;
    }


    @Override
    public Observable<StopSchedModel> getStopTimeSchedule(StopScheduleRequest request) {

        // A data store is chosen anew on every call, so whether cached or network data is used
        // depends on the cache's state at that moment.
        return factory.create(request).stopSchedule(request)
                .map(new Func1<StopScheduleEntity, StopSchedModel>() {
                    @Override
                    public StopSchedModel call(StopScheduleEntity stopScheduleEntity) {

                        // Presized to the entity's stop-time count so the list does not grow while
                        // the times are copied.
                        List<RTStopTime> list = new ArrayList<>(stopScheduleEntity.getStopTimes().size());
                        for (StopTime stopTime: stopScheduleEntity.getStopTimes()) {
                            list.add(new RTStopTime(stopTime));
                        }

                        // Uses RTStopTime's own natural ordering, so RTStopTime must be
                        // comparable; the entity's original order of stop times is not kept.
                        Collections.sort(list);

                        return new StopSchedModel(list,
                                stopScheduleEntity.getStopName(),
                                stopScheduleEntity.getRouteId(),
                                stopScheduleEntity.getDirection(),
                                stopScheduleEntity.getStopId(),
                                stopScheduleEntity.getRouteNumber());
                    }
                });
    }
}

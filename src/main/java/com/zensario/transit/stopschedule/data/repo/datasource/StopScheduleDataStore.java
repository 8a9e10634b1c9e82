package com.zensario.transit.stopschedule.data.repo.datasource;

import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface StopScheduleDataStore {

    /**
     * Returns the raw schedule entity. Conversion to models happens in the repository.
     */
    Observable<StopScheduleEntity> stopSchedule(final StopScheduleRequest request);

}

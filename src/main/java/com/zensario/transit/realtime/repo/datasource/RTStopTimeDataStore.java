package com.zensario.transit.realtime.repo.datasource;

import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.StopRTEntity;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where stop realtime data is retrieved.
 */
public interface RTStopTimeDataStore {
    /**
     * Get an {@link rx.Observable} which will emit a StopRTEntity.
     *
     * @param stops The stops to retrieve realtime data for.
     */
    Observable<StopRTEntity> getStopTimeSchedule(List<Stop> stops);
}

package com.zensario.transit.realtime.repo.datasource;

import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.realtime.cache.RTStopCache;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Remote implementation for retrieving stop realtime data.
 */
public class CloudRTStopTimeDataStore implements RTStopTimeDataStore {

    private final BaseApi baseApi;
    private final RTStopCache cache;

    /**
     * Does nothing with the entity and is not attached to any stream here, so no data reaches the
     * cache.
     */
    private final Action1<StopRTEntity> saveToCacheAction = new Action1<StopRTEntity>() {
        @Override public void call(StopRTEntity stopRT) {
        }
    };


    /**
     * Construct a {@link RTStopTimeDataStore} based on connections to the api (Cloud).
     *
     * @param baseApi   The {@link BaseApi} implementation to use.
     * @param cache The {@link RTStopCache} to cache data retrieved from the api.
     */
    public CloudRTStopTimeDataStore(BaseApi baseApi, RTStopCache cache) {
        this.baseApi = baseApi;
        this.cache = cache;
    }

    /**
     * Delegates straight to the api; the cache is not consulted.
     */
    @Override
    public Observable<StopRTEntity> getStopTimeSchedule(List<Stop> stops) {
        return this.baseApi.getStopRT(stops);
    }
}

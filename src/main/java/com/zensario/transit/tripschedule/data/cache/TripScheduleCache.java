package com.zensario.transit.tripschedule.data.cache;

import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.TripRequest;

import rx.Observable;

/**
 * An interface representing a cache for storing or reading trip realtime data.
 * Implementation classes are: {@link TripScheduleCacheImpl}.
 */
public interface TripScheduleCache {
    /**
     * Reads a cached trip. TripScheduleDataStoreFactory only routes here after isCached and
     * isExpired allow it.
     */
    Observable<TripEntity> get(final TripRequest request);
    Observable<ReverseTripEntity> getReverse(final ReverseTripRequest request);
    void put(TripEntity tripEntity);
    boolean isCached(final TripRequest request);
    /**
     * A true result makes the data store factory fetch from the network, even when isCached is
     * true.
     */
    boolean isExpired(final TripRequest request);
    void delete(TripRequest request);
}

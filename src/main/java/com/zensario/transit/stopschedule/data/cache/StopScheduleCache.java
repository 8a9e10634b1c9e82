package com.zensario.transit.stopschedule.data.cache;

import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;

import rx.Observable;

/**
 * An interface representing a stop schedule cache.
 */
public interface StopScheduleCache {


  /**
   * Gets an {@link Observable} which will emit a StopScheduleEntity.
   */
  Observable<StopScheduleEntity> get(StopScheduleRequest request);

  /**
   * Puts and element into the cache.
   *
   */
  void put(StopScheduleEntity entity);

  /**
   * Checks if an element exists in the cache.
   *
   */
  boolean isCached(StopScheduleRequest request);

  /**
   * Checks if the cache is expired.
   */
  boolean isExpired(StopScheduleRequest request);

  /**
   * Removes the cached element for the request.
   */
  void delete(StopScheduleRequest request);

}

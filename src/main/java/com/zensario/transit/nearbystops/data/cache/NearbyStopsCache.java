package com.zensario.transit.nearbystops.data.cache;

import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.StopsNearLocationRequest;

import rx.Observable;

/**
 * A cache for stopsnearlocation data.
 */
public interface NearbyStopsCache {
  /**
   * Gets an {@link com.zensario.transit.entity.NearbyStopsEntity} from the cache.
   *
   * @param cachedRequest The request identifying the cached entity.
   * @return {@link Observable} emitting an {@link com.zensario.transit.entity.NearbyStopsEntity}.
   */
  Observable<NearbyStopsEntity> get(StopsNearLocationRequest cachedRequest);

  /**
   * Puts and element into the cache.
   *
   * @param nsEntity Element to insert in the cache.
   */
  void put(NearbyStopsEntity nsEntity);

  /**
   * Checks if an element (ns) exists in the cache.
   *
   * @param request The request identifying the cached element.
   * @return true / false.
   */
  boolean isCached(StopsNearLocationRequest request);

  /**
   * Checks if the cache is expired.
   *
   * @param request The request identifying the cached element.
   * @return true / false.
   */
  boolean isExpired(StopsNearLocationRequest request);

  /**
   * Deletes all items from the cache.
   */
  void deleteAll();
}

package com.zensario.transit.nearbystops.data.repo.datasource;

import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;

import rx.Observable;

/**
 * {@link NearbyStopsDataStore} implementation based on file system data store.
 */
public class DiskNearbyStopsDataStore implements NearbyStopsDataStore {

  /**
   * The only source of data for this store.
   */
  private final NearbyStopsCache cache;

  /**
   * Construct a {@link NearbyStopsDataStore} based file system data store.
   *
   * @param cache A {@link NearbyStopsCache} to cache data retrieved from the api.
   */
  DiskNearbyStopsDataStore(NearbyStopsCache cache) {
    this.cache = cache;
  }

  /**
   * Reads the nearby stops for the given request from the cache.
   * @param stopsNearLocationRequest The location request.
   * @return {@link Observable} emitting the cached {@link NearbyStopsEntity}.
   */
  @Override
  public Observable<NearbyStopsEntity> nearbyStops(StopsNearLocationRequest stopsNearLocationRequest) {
    // Errors thrown by the cache, including an unsupported operation, happen here at call time
    // rather than when subscribing.
    return this.cache.get(stopsNearLocationRequest);
  }
}

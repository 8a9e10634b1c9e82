package com.zensario.transit.nearbystops.data.repo.datasource;

import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import rx.Observable;
import rx.functions.Action1;

/**
 * {@link com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStore}
 * implementation based on connections to the api (Cloud).
 */
public class CloudNearbyStopsDataStore implements NearbyStopsDataStore {

  private final BaseApi baseApi;
  /**
   * Kept for storing entities; no method here writes to it.
   */
  private final NearbyStopsCache cache;
  private final PolyLineDataStore polyLineDataStore;

  // Stores the poly lines of each received entity.
  private final Action1<NearbyStopsEntity> saveToCacheAction = new Action1<NearbyStopsEntity>() {
    @Override public void call(NearbyStopsEntity nearbyStopsEntity) {
      if (nearbyStopsEntity != null) {
        polyLineDataStore.putPolyLines(nearbyStopsEntity.getPolyLines());
      }
    }
  };

  /**
   * Construct a {@link NearbyStopsDataStore} based on connections to the api (Cloud).
   *
   * @param baseApi         The {@link BaseApi} implementation to use.
   * @param cache           A {@link NearbyStopsCache} to cache data retrieved from the api.
   * @param polyLineDataStore A {@link PolyLineDataStore} to store the poly lines retrieved from the api.
   */
  CloudNearbyStopsDataStore(BaseApi baseApi, NearbyStopsCache cache,
                            PolyLineDataStore polyLineDataStore) {
    this.baseApi = baseApi;
    this.cache = cache;
    this.polyLineDataStore = polyLineDataStore;
  }

  @Override
  public Observable<NearbyStopsEntity> nearbyStops(StopsNearLocationRequest stopsNearLocationRequest) {
    // Only the poly lines are saved on the way through; the entity itself is never put into the
    // cache, so the next request goes to the network again.
    return this.baseApi.nearbyStops(stopsNearLocationRequest).doOnNext(saveToCacheAction);
  }
}

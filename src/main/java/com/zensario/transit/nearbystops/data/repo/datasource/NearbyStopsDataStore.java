package com.zensario.transit.nearbystops.data.repo.datasource;

import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.StopsNearLocationRequest;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface NearbyStopsDataStore {
  /**
   * Get an {@link Observable} which will emit a {@link NearbyStopsEntity}.
   * @param stopsNearLocationRequest The location request.
   */
  Observable<NearbyStopsEntity> nearbyStops(
    StopsNearLocationRequest stopsNearLocationRequest);
}

/*
 * Fetches saved nearby stops by passing the request to the injected BaseApi and returning its
 * observable unchanged. No poly lines are stored and no cache is touched.
 */
package com.zensario.transit.nearbystops.data.repo.datasource;

import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.network.BaseApi;

import rx.Observable;

public class CloudSavedNearbyStopsDataStore implements SavedNearbyStopsDataStore {

  private final BaseApi baseApi;

  public CloudSavedNearbyStopsDataStore(BaseApi baseApi) {
    this.baseApi = baseApi;
  }

  @Override
  public Observable<SavedNearbyStopsEntity> savedNearbyStops(
    SavedNearbyStopsRequest request) {
    return baseApi.savedNearbyStops(request);
  }
}

/*
 * Contract for fetching saved nearby stops: a request goes in and an observable emitting the saved
 * entity comes out. CloudSavedNearbyStopsDataStore implements it.
 */
package com.zensario.transit.nearbystops.data.repo.datasource;

import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.model.SavedNearbyStopsRequest;

import rx.Observable;

public interface SavedNearbyStopsDataStore {

  Observable<SavedNearbyStopsEntity> savedNearbyStops(
    SavedNearbyStopsRequest request);
}

/*
 * Creates DirectionSearchDataRepository objects for Dagger from a mapper provider and a data store
 * provider. create only stores the providers. get resolves both providers on each call and passes
 * the values to newInstance, which calls the constructor, so this class does no caching or scoping
 * itself.
 */
package com.zensario.transit.tripplanner.directionsearch.repo;

import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectionSearchDataRepository_Factory implements Factory<DirectionSearchDataRepository> {
  /**
   * The mapper and data store are held as providers, so they are looked up only when get runs.
   */
  private final Provider<TripPlanEntityDataMapper> mapperProvider;

  private final Provider<DirectionSearchDataStore> dataStoreProvider;

  public DirectionSearchDataRepository_Factory(
      Provider<TripPlanEntityDataMapper> mapperProvider,
      Provider<DirectionSearchDataStore> dataStoreProvider) {
    this.mapperProvider = mapperProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DirectionSearchDataRepository get() {
    // The mapper comes first and the data store second, matching the constructor's parameter
    // order.
    return newInstance(mapperProvider.get(), dataStoreProvider.get());
  }

  public static DirectionSearchDataRepository_Factory create(
      Provider<TripPlanEntityDataMapper> mapperProvider,
      Provider<DirectionSearchDataStore> dataStoreProvider) {
    return new DirectionSearchDataRepository_Factory(mapperProvider, dataStoreProvider);
  }

  /**
   * Static path for callers that already have both dependencies and skip the providers.
   */
  public static DirectionSearchDataRepository newInstance(
      TripPlanEntityDataMapper mapper, DirectionSearchDataStore dataStore) {
    return new DirectionSearchDataRepository(mapper, dataStore);
  }
}

/*
 * Dagger factory that builds DiskDirectionSearchDataStore from a cache provider and a mapper
 * provider.
 */
package com.zensario.transit.tripplanner.directionsearch.repo.datasource;

import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCache;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiskDirectionSearchDataStore_Factory implements Factory<DiskDirectionSearchDataStore> {
  private final Provider<DirectionSearchCache> cacheProvider;
  private final Provider<TripPlanEntityDataMapper> mapperProvider;

  public DiskDirectionSearchDataStore_Factory(Provider<DirectionSearchCache> cacheProvider, Provider<TripPlanEntityDataMapper> mapperProvider) {  
    this.cacheProvider = cacheProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override 
  public DiskDirectionSearchDataStore get() {  
    // Each call asks both providers again and constructs a new store, and this factory keeps no
    // instance itself.
    return newInstance(cacheProvider.get(), mapperProvider.get());
  }

  /**
   * Only stores the providers, so nothing is resolved until get runs.
   */
  public static DiskDirectionSearchDataStore_Factory create(Provider<DirectionSearchCache> cacheProvider, Provider<TripPlanEntityDataMapper> mapperProvider) {  
    return new DiskDirectionSearchDataStore_Factory(cacheProvider, mapperProvider);
  }

  /**
   * Builds the store directly from dependencies that are already in hand, with no providers
   * involved.
   */
  public static DiskDirectionSearchDataStore newInstance(DirectionSearchCache cache, TripPlanEntityDataMapper mapper) {  
    return new DiskDirectionSearchDataStore(cache, mapper);
  }
}

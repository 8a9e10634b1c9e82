/*
 * Builds NearbyStopsDataRepository objects for Dagger. It holds providers for the data store
 * factory and the entity mapper. get() resolves both and hands them to newInstance, which calls
 * the repository constructor. create() is a static way to build this factory from the same two
 * providers.
 */
package com.zensario.transit.nearbystops.data.repo;

import com.zensario.transit.entity.mapper.NearbyStopsEntityDataMapper;
import com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearbyStopsDataRepository_Factory implements Factory<NearbyStopsDataRepository> {
  private final Provider<NearbyStopsDataStoreFactory> dataStoreFactoryProvider;
  private final Provider<NearbyStopsEntityDataMapper> nsEntityDataMapperProvider;

  public NearbyStopsDataRepository_Factory(
      Provider<NearbyStopsDataStoreFactory> dataStoreFactoryProvider,
      Provider<NearbyStopsEntityDataMapper> nsEntityDataMapperProvider) {  
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    this.nsEntityDataMapperProvider = nsEntityDataMapperProvider;
  }

  @Override
  public NearbyStopsDataRepository get() {  
    // Providers are read on every get() rather than at construction. So each call yields a new
    // repository, built from whatever values the providers return at that moment.
    return newInstance(
        dataStoreFactoryProvider.get(), nsEntityDataMapperProvider.get());  
  }

  public static NearbyStopsDataRepository_Factory create(
      Provider<NearbyStopsDataStoreFactory> dataStoreFactoryProvider,
      Provider<NearbyStopsEntityDataMapper> nsEntityDataMapperProvider) {  
    return new NearbyStopsDataRepository_Factory(dataStoreFactoryProvider, nsEntityDataMapperProvider);
  }

  public static NearbyStopsDataRepository newInstance(NearbyStopsDataStoreFactory factory,
      NearbyStopsEntityDataMapper mapper) {
    return new NearbyStopsDataRepository(factory, mapper);
  }
}

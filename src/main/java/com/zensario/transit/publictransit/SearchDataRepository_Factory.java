/*
 * Creates SearchDataRepository instances: get resolves the data-store factory and mapper providers
 * and passes them to newInstance, which calls the constructor. Each call builds a new repository,
 * so keeping a single instance depends on whoever caches this factory's output.
 */
package com.zensario.transit.publictransit;

import com.zensario.transit.entity.mapper.SearchEntityDataMapper;
import com.zensario.transit.publictransit.datasource.SearchDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchDataRepository_Factory implements Factory<SearchDataRepository> {
  private final Provider<SearchDataStoreFactory> dataStoreFactoryProvider;

  private final Provider<SearchEntityDataMapper> mapperProvider;

  public SearchDataRepository_Factory(
      Provider<SearchDataStoreFactory> dataStoreFactoryProvider,
      Provider<SearchEntityDataMapper> mapperProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SearchDataRepository get() {
    // The providers are read only here, so creating this factory resolves nothing.
    return newInstance(dataStoreFactoryProvider.get(), mapperProvider.get());
  }

  public static SearchDataRepository_Factory create(
      Provider<SearchDataStoreFactory> dataStoreFactoryProvider,
      Provider<SearchEntityDataMapper> mapperProvider) {
    return new SearchDataRepository_Factory(dataStoreFactoryProvider, mapperProvider);
  }

  public static SearchDataRepository newInstance(
      SearchDataStoreFactory dataStoreFactory, SearchEntityDataMapper mapper) {
    return new SearchDataRepository(dataStoreFactory, mapper);
  }
}

/*
 * Dagger factory that builds SearchDataStoreFactory from five providers: context, cache, city time
 * zone, transit client and fetcher. create wraps the providers in this factory, while newInstance
 * serves callers that already hold the objects. This factory caches nothing, so whether repeated
 * get() calls share the cache or client depends on how those providers are scoped.
 */
package com.zensario.transit.publictransit.datasource;

import android.content.Context;

import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

/**
 * Dagger factory for the data store factory; get() pulls all five dependencies anew on each call.
 */
public final class SearchDataStoreFactory_Factory implements Factory<SearchDataStoreFactory> {
  /**
   * Each provider is held unresolved and asked only inside get(), so building this factory creates
   * no dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PublicTransitCache> cacheProvider;

  /**
   * Supplies the city's time zone, which is passed third to the constructor.
   */
  private final Provider<TimeZone> cityTimeZoneProvider;

  private final Provider<TransitClient> clientProvider;

  private final Provider<Fetcher> fetcherProvider;

  public SearchDataStoreFactory_Factory(
      Provider<Context> contextProvider,
      Provider<PublicTransitCache> cacheProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public SearchDataStoreFactory get() {
    // Argument order must match the constructor: context, cache, time zone, client, fetcher.
    return new SearchDataStoreFactory(
        contextProvider.get(),
        cacheProvider.get(),
        cityTimeZoneProvider.get(),
        clientProvider.get(),
        fetcherProvider.get());
  }

  public static SearchDataStoreFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<PublicTransitCache> cacheProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    // Equivalent to calling the constructor with the same five providers.
    return new SearchDataStoreFactory_Factory(
        contextProvider,
        cacheProvider,
        cityTimeZoneProvider,
        clientProvider,
        fetcherProvider);
  }

  /**
   * Builds the factory directly from plain instances, bypassing providers.
   */
  public static SearchDataStoreFactory newInstance(
      Context context,
      PublicTransitCache cache,
      TimeZone cityTimeZone,
      TransitClient client,
      Fetcher fetcher) {
    return new SearchDataStoreFactory(context, cache, cityTimeZone, client, fetcher);
  }
}

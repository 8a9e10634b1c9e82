/*
 * Produces TripScheduleDataStoreFactory instances from five providers: context, trip schedule
 * cache, city time zone, transit client and fetcher. Each get() call resolves all five in that
 * order and constructs a new factory, so whether any dependency is shared follows the providers'
 * own scoping. create wraps providers into this factory, and newInstance builds one directly from
 * values that are already resolved.
 */
package com.zensario.transit.tripschedule.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

public final class TripScheduleDataStoreFactory_Factory implements Factory<TripScheduleDataStoreFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<TripScheduleCache> cacheProvider;

  private final Provider<TimeZone> cityTimeZoneProvider;

  private final Provider<TransitClient> clientProvider;

  private final Provider<Fetcher> fetcherProvider;

  public TripScheduleDataStoreFactory_Factory(
      Provider<Context> contextProvider,
      Provider<TripScheduleCache> cacheProvider,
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
  public TripScheduleDataStoreFactory get() {
    // Values are fetched in the constructor's parameter order. An exception from any provider
    // propagates, and no factory is created.
    return newInstance(contextProvider.get(), cacheProvider.get(), cityTimeZoneProvider.get(), clientProvider.get(), fetcherProvider.get());
  }

  public static TripScheduleDataStoreFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<TripScheduleCache> cacheProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    return new TripScheduleDataStoreFactory_Factory(contextProvider, cacheProvider, cityTimeZoneProvider, clientProvider, fetcherProvider);
  }

  /**
   * Same construction without providers, for callers that already have all five values.
   */
  public static TripScheduleDataStoreFactory newInstance(
      Context context,
      TripScheduleCache cache,
      TimeZone cityTimeZone,
      TransitClient client,
      Fetcher fetcher) {
    return new TripScheduleDataStoreFactory(context, cache, cityTimeZone, client, fetcher);
  }
}

/*
 * Supplies StopScheduleDataStoreFactory objects for dependency injection. It holds one provider
 * per constructor argument: context, cache, city time zone, transit client and fetcher. get
 * combines their current values into a new factory, create wraps a set of providers, and
 * newInstance builds from values already in hand.
 */
package com.zensario.transit.stopschedule.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

public final class StopScheduleDataStoreFactory_Factory implements Factory<StopScheduleDataStoreFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StopScheduleCache> cacheProvider;

  /**
   * The time zone from this provider becomes the factory's cityTimeZone, which every cloud store's
   * TransitApi then receives.
   */
  private final Provider<TimeZone> cityTimeZoneProvider;

  private final Provider<TransitClient> clientProvider;

  private final Provider<Fetcher> fetcherProvider;

  public StopScheduleDataStoreFactory_Factory(Provider<Context> contextProvider,
      Provider<StopScheduleCache> cacheProvider, Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider, Provider<Fetcher> fetcherProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public StopScheduleDataStoreFactory get() {
    // Providers are read in the constructor's argument order and queried afresh on each call, so
    // each call yields a new StopScheduleDataStoreFactory; whether its arguments are shared
    // objects depends on the providers.
    return newInstance(contextProvider.get(), cacheProvider.get(), cityTimeZoneProvider.get(), clientProvider.get(), fetcherProvider.get());
  }

  public static StopScheduleDataStoreFactory_Factory create(Provider<Context> contextProvider,
      Provider<StopScheduleCache> cacheProvider, Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider, Provider<Fetcher> fetcherProvider) {
    return new StopScheduleDataStoreFactory_Factory(contextProvider, cacheProvider, cityTimeZoneProvider, clientProvider, fetcherProvider);
  }

  public static StopScheduleDataStoreFactory newInstance(Context context, StopScheduleCache cache,
      TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
    return new StopScheduleDataStoreFactory(context, cache, cityTimeZone, client, fetcher);
  }
}

/*
 * Builds data store factories from five providers, one for each constructor argument of
 * RTStopTimeDataStoreFactory.
 */
package com.zensario.transit.realtime.repo.datasource;

import android.content.Context;

import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.realtime.cache.RTStopCache;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

public final class RTStopTimeDataStoreFactory_Factory implements Factory<RTStopTimeDataStoreFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<RTStopCache> cacheProvider;
  private final Provider<TimeZone> cityTimeZoneProvider;
  private final Provider<TransitClient> clientProvider;
  private final Provider<Fetcher> fetcherProvider;

  /**
   * The providers are only stored here; no value is requested until get runs.
   */
  public RTStopTimeDataStoreFactory_Factory(Provider<Context> contextProvider, Provider<RTStopCache> cacheProvider, Provider<TimeZone> cityTimeZoneProvider, Provider<TransitClient> clientProvider, Provider<Fetcher> fetcherProvider) {  
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public RTStopTimeDataStoreFactory get() {
    // Each provider is queried once per get, in the order context, cache, time zone, client,
    // fetcher, and the results go straight to newInstance.
    return newInstance(contextProvider.get(), cacheProvider.get(), cityTimeZoneProvider.get(), clientProvider.get(), fetcherProvider.get());
  }

  /**
   * Each call wraps the given providers in a new factory object, and nothing is cached between
   * calls.
   */
  public static RTStopTimeDataStoreFactory_Factory create(Provider<Context> contextProvider, Provider<RTStopCache> cacheProvider, Provider<TimeZone> cityTimeZoneProvider, Provider<TransitClient> clientProvider, Provider<Fetcher> fetcherProvider) {  
    return new RTStopTimeDataStoreFactory_Factory(contextProvider, cacheProvider, cityTimeZoneProvider, clientProvider, fetcherProvider);
  }

  public static RTStopTimeDataStoreFactory newInstance(Context context, RTStopCache cache, TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {  
    // Builds the factory directly from values that are already resolved, without touching any
    // provider.
    return new RTStopTimeDataStoreFactory(context, cache, cityTimeZone, client, fetcher);
  }
}

/*
 * Builds NearbyStopsDataStoreFactory objects for Dagger from six providers: context, nearby stops
 * cache, poly line store, city time zone, transit client and fetcher. get() resolves each provider
 * once per call and passes the values to newInstance. create() builds this factory from the same
 * six providers.
 */
package com.zensario.transit.nearbystops.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

public final class NearbyStopsDataStoreFactory_Factory implements Factory<NearbyStopsDataStoreFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<NearbyStopsCache> cacheProvider;
  private final Provider<PolyLineDataStore> dataStoreProvider;
  private final Provider<TimeZone> cityTimeZoneProvider;
  private final Provider<TransitClient> clientProvider;
  private final Provider<Fetcher> fetcherProvider;

  public NearbyStopsDataStoreFactory_Factory(
      Provider<Context> contextProvider,
      Provider<NearbyStopsCache> cacheProvider,
      Provider<PolyLineDataStore> dataStoreProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {  
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public NearbyStopsDataStoreFactory get() {  
    // Values are passed by position in the constructor's order: context, cache, poly line store,
    // time zone, client, fetcher. All six types differ, so a misordering would not compile.
    return newInstance(
        contextProvider.get(), cacheProvider.get(), dataStoreProvider.get(), cityTimeZoneProvider.get(), clientProvider.get(), fetcherProvider.get());  
  }

  public static NearbyStopsDataStoreFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<NearbyStopsCache> cacheProvider,
      Provider<PolyLineDataStore> dataStoreProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {  
    return new NearbyStopsDataStoreFactory_Factory(contextProvider, cacheProvider, dataStoreProvider, cityTimeZoneProvider, clientProvider, fetcherProvider);
  }

  /**
   * Builds the data store factory from ready values without using the providers. A new object is
   * made on every call, so callers that need one shared factory must keep the result themselves.
   */
  public static NearbyStopsDataStoreFactory newInstance(Context context, NearbyStopsCache cache,
      PolyLineDataStore store, TimeZone zone, TransitClient client, Fetcher fetcher) {
    return new NearbyStopsDataStoreFactory(context, cache, store, zone, client, fetcher);
  }
}

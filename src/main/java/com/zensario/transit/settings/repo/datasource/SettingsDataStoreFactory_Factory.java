/*
 * Builds SettingsDataStoreFactory instances for dependency injection from five providers: context,
 * settings cache, city time zone, transit client and fetcher. get() resolves all five and passes
 * them to the constructor. create() only stores providers and does no lookup. newInstance() takes
 * values that are already resolved. The constructor then reduces the context to the application
 * context, so whichever Context the provider yields, only its application context is kept.
 */
package com.zensario.transit.settings.repo.datasource;

import android.content.Context;

import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.settings.cache.SettingsCache;

import dagger.internal.Factory;

import java.util.TimeZone;

import javax.inject.Provider;

public final class SettingsDataStoreFactory_Factory implements Factory<SettingsDataStoreFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsCache> settingsCacheProvider;

  private final Provider<TimeZone> cityTimeZoneProvider;

  private final Provider<TransitClient> clientProvider;

  private final Provider<Fetcher> fetcherProvider;

  public SettingsDataStoreFactory_Factory(
      Provider<Context> contextProvider,
      Provider<SettingsCache> settingsCacheProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    this.contextProvider = contextProvider;
    this.settingsCacheProvider = settingsCacheProvider;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public SettingsDataStoreFactory get() {
    // The arguments are resolved in the order of the constructor's parameters. Each call creates a
    // new instance, and nothing is cached here.
    return new SettingsDataStoreFactory(
        contextProvider.get(),
        settingsCacheProvider.get(),
        cityTimeZoneProvider.get(),
        clientProvider.get(),
        fetcherProvider.get());
  }

  public static SettingsDataStoreFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<SettingsCache> settingsCacheProvider,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    return new SettingsDataStoreFactory_Factory(
        contextProvider,
        settingsCacheProvider,
        cityTimeZoneProvider,
        clientProvider,
        fetcherProvider);
  }

  /**
   * Skips providers entirely and passes the given values straight through, in the same parameter
   * order as get().
   */
  public static SettingsDataStoreFactory newInstance(
      Context context,
      SettingsCache settingsCache,
      TimeZone cityTimeZone,
      TransitClient client,
      Fetcher fetcher) {
    return new SettingsDataStoreFactory(context, settingsCache, cityTimeZone, client, fetcher);
  }
}

/*
 * Supplies BaseApi through ApplicationModule.provideBaseApi. Each get() pulls a TimeZone, a
 * TransitClient and a Fetcher from their providers, passes them to the module, and rejects a null
 * result with a NullPointerException. Nothing is stored between calls, so every get() yields
 * whatever the module builds afresh.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.network.BaseApi;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.TimeZone;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBaseApiFactory implements Factory<BaseApi> {
  private final ApplicationModule module;

  /**
   * Supplies the TimeZone that becomes the module's zone argument.
   */
  private final Provider<TimeZone> cityTimeZoneProvider;

  private final Provider<TransitClient> clientProvider;

  private final Provider<Fetcher> fetcherProvider;

  public ApplicationModule_ProvideBaseApiFactory(
      ApplicationModule module,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    this.module = module;
    this.cityTimeZoneProvider = cityTimeZoneProvider;
    this.clientProvider = clientProvider;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public BaseApi get() {
    // Arguments are evaluated left to right, so the providers are asked for TimeZone, then
    // TransitClient, then Fetcher, once each per call.
    return provideBaseApi(
        module, cityTimeZoneProvider.get(), clientProvider.get(), fetcherProvider.get());
  }

  /**
   * Only stores the providers; none is called until get() runs.
   */
  public static ApplicationModule_ProvideBaseApiFactory create(
      ApplicationModule module,
      Provider<TimeZone> cityTimeZoneProvider,
      Provider<TransitClient> clientProvider,
      Provider<Fetcher> fetcherProvider) {
    return new ApplicationModule_ProvideBaseApiFactory(
        module, cityTimeZoneProvider, clientProvider, fetcherProvider);
  }

  /**
   * Static so the null-checked module call can be made directly with already-resolved arguments,
   * bypassing the providers.
   */
  public static BaseApi provideBaseApi(
      ApplicationModule instance, TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
    return Preconditions.checkNotNull(
        instance.provideBaseApi(cityTimeZone, client, fetcher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

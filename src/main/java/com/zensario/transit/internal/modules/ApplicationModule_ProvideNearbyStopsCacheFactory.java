/*
 * Wraps ApplicationModule.provideNearbyStopsCache as a Factory for NearbyStopsCache. Each get()
 * pulls a NearbyStopsCacheImpl from its provider, hands it to the module, and returns it under the
 * interface type. A null return fails with a NullPointerException. Between calls nothing is cached
 * by the factory itself.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNearbyStopsCacheFactory
    implements Factory<NearbyStopsCache> {
  private final ApplicationModule module;

  /**
   * Consulted on every get(), so reuse of the cache rests on this provider.
   */
  private final Provider<NearbyStopsCacheImpl> nearbyStopsCacheProvider;

  public ApplicationModule_ProvideNearbyStopsCacheFactory(
      ApplicationModule module, Provider<NearbyStopsCacheImpl> nearbyStopsCacheProvider) {
    this.module = module;
    this.nearbyStopsCacheProvider = nearbyStopsCacheProvider;
  }

  @Override
  public NearbyStopsCache get() {
    return provideNearbyStopsCache(module, nearbyStopsCacheProvider.get());
  }

  /**
   * Construction only stores references, so creating the factory has no side effects.
   */
  public static ApplicationModule_ProvideNearbyStopsCacheFactory create(
      ApplicationModule module, Provider<NearbyStopsCacheImpl> nearbyStopsCacheProvider) {
    return new ApplicationModule_ProvideNearbyStopsCacheFactory(
        module, nearbyStopsCacheProvider);
  }

  /**
   * Static entry point that maps an existing cache through the module and null-checks it.
   */
  public static NearbyStopsCache provideNearbyStopsCache(
      ApplicationModule instance, NearbyStopsCacheImpl nearbyStopsCache) {
    return Preconditions.checkNotNull(
        instance.provideNearbyStopsCache(nearbyStopsCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

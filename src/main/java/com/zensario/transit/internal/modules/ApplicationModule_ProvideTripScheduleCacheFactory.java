/*
 * Supplies TripScheduleCache by obtaining a TripScheduleCacheImpl from cacheProvider and letting
 * ApplicationModule.provideTripScheduleCache return the object to bind. The path has two steps:
 * get resolves the dependency, then the static method calls the module and enforces a non-null
 * result.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTripScheduleCacheFactory
    implements Factory<TripScheduleCache> {
  private final ApplicationModule module;

  private final Provider<TripScheduleCacheImpl> cacheProvider;

  public ApplicationModule_ProvideTripScheduleCacheFactory(
      ApplicationModule module, Provider<TripScheduleCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TripScheduleCache get() {
    return provideTripScheduleCache(module, cacheProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the two arguments and builds no cache.
   */
  public static ApplicationModule_ProvideTripScheduleCacheFactory create(
      ApplicationModule module, Provider<TripScheduleCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideTripScheduleCacheFactory(module, cacheProvider);
  }

  public static TripScheduleCache provideTripScheduleCache(ApplicationModule instance,
      TripScheduleCacheImpl cache) {
    return Preconditions.checkNotNull(
        instance.provideTripScheduleCache(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Exposes ApplicationModule.provideDirectionSearchCache as a Factory. On each get() it fetches a
 * DirectionSearchCacheImpl from its provider, passes it through the module, and returns it as
 * DirectionSearchCache. A null from the module raises a NullPointerException. The factory keeps no
 * instance of its own.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCache;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDirectionSearchCacheFactory
    implements Factory<DirectionSearchCache> {
  private final ApplicationModule module;

  /**
   * Any reuse of the cache depends on this provider, since the factory asks it again on every
   * get().
   */
  private final Provider<DirectionSearchCacheImpl> cacheProvider;

  public ApplicationModule_ProvideDirectionSearchCacheFactory(
      ApplicationModule module, Provider<DirectionSearchCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DirectionSearchCache get() {
    return provideDirectionSearchCache(module, cacheProvider.get());
  }

  public static ApplicationModule_ProvideDirectionSearchCacheFactory create(
      ApplicationModule module, Provider<DirectionSearchCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideDirectionSearchCacheFactory(module, cacheProvider);
  }

  /**
   * Static entry point applying the same null check without a factory instance.
   */
  public static DirectionSearchCache provideDirectionSearchCache(
      ApplicationModule instance, DirectionSearchCacheImpl cache) {
    return Preconditions.checkNotNull(
        instance.provideDirectionSearchCache(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

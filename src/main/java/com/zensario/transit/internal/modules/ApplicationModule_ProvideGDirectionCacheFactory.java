/*
 * Exposes ApplicationModule.provideGDirectionCache as a Factory. Each get() resolves a
 * GDirectionCacheImpl through its provider, passes it to the module, and returns it typed as
 * GDirectionCache. A null from the module leads to a NullPointerException. No instance is kept
 * here between calls.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCache;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGDirectionCacheFactory
    implements Factory<GDirectionCache> {
  private final ApplicationModule module;

  /**
   * Asked again on every get(); sharing depends on how this provider behaves.
   */
  private final Provider<GDirectionCacheImpl> cacheProvider;

  public ApplicationModule_ProvideGDirectionCacheFactory(
      ApplicationModule module, Provider<GDirectionCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public GDirectionCache get() {
    return provideGDirectionCache(module, cacheProvider.get());
  }

  /**
   * Only stores its two arguments.
   */
  public static ApplicationModule_ProvideGDirectionCacheFactory create(
      ApplicationModule module, Provider<GDirectionCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideGDirectionCacheFactory(module, cacheProvider);
  }

  /**
   * Static path to the same null-checked binding for an existing cache object.
   */
  public static GDirectionCache provideGDirectionCache(
      ApplicationModule instance, GDirectionCacheImpl gDirectionCache) {
    return Preconditions.checkNotNull(
        instance.provideGDirectionCache(gDirectionCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

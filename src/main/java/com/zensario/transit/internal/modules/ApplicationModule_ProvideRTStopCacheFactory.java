/*
 * Binds the RTStopCache interface to an RTStopCacheImpl. get fetches the implementation from
 * cacheProvider and passes it through ApplicationModule.provideRTStopCache. The constructor and
 * create only store the module and the provider, so nothing is built until get runs.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.realtime.cache.RTStopCache;
import com.zensario.transit.realtime.cache.RTStopCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRTStopCacheFactory implements Factory<RTStopCache> {
  private final ApplicationModule module;

  private final Provider<RTStopCacheImpl> cacheProvider;

  public ApplicationModule_ProvideRTStopCacheFactory(
      ApplicationModule module, Provider<RTStopCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public RTStopCache get() {
    return provideRTStopCache(module, cacheProvider.get());
  }

  public static ApplicationModule_ProvideRTStopCacheFactory create(
      ApplicationModule module, Provider<RTStopCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideRTStopCacheFactory(module, cacheProvider);
  }

  public static RTStopCache provideRTStopCache(ApplicationModule instance,
      RTStopCacheImpl cache) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of handing null to a dependent.
    return Preconditions.checkNotNull(
        instance.provideRTStopCache(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

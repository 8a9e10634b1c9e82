/*
 * Resolves PublicTransitCache for injection. get obtains a PublicTransitCacheImpl from
 * cacheProvider, hands it to the module's provideSearchCache and returns the checked result.
 * Construction only stores the two references, so module must be non-null by the time get runs or
 * the call on it fails.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.publictransit.cache.PublicTransitCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSearchCacheFactory
    implements Factory<PublicTransitCache> {
  private final ApplicationModule module;

  private final Provider<PublicTransitCacheImpl> cacheProvider;

  public ApplicationModule_ProvideSearchCacheFactory(
      ApplicationModule module, Provider<PublicTransitCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PublicTransitCache get() {
    // The implementation is fetched first; if cacheProvider throws, the module method is never
    // reached.
    return provideSearchCache(module, cacheProvider.get());
  }

  public static ApplicationModule_ProvideSearchCacheFactory create(
      ApplicationModule module, Provider<PublicTransitCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideSearchCacheFactory(module, cacheProvider);
  }

  public static PublicTransitCache provideSearchCache(ApplicationModule instance,
      PublicTransitCacheImpl searchCache) {
    return Preconditions.checkNotNull(
        instance.provideSearchCache(searchCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wraps ApplicationModule.provideDiskSearchDataCache as a Factory for SearchDataStore. Each get()
 * takes a DiskSearchDataStore from its provider, sends it through the module, and returns the
 * result after checking it is not null, which would otherwise raise a NullPointerException.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.publictransit.datasource.DiskSearchDataStore;
import com.zensario.transit.publictransit.datasource.SearchDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDiskSearchDataCacheFactory
    implements Factory<SearchDataStore> {
  private final ApplicationModule module;

  /**
   * Named as a cache but supplies a DiskSearchDataStore, the disk-backed data store.
   */
  private final Provider<DiskSearchDataStore> cacheProvider;

  public ApplicationModule_ProvideDiskSearchDataCacheFactory(
      ApplicationModule module, Provider<DiskSearchDataStore> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SearchDataStore get() {
    return provideDiskSearchDataCache(module, cacheProvider.get());
  }

  /**
   * Construction does no work beyond storing both references.
   */
  public static ApplicationModule_ProvideDiskSearchDataCacheFactory create(
      ApplicationModule module, Provider<DiskSearchDataStore> cacheProvider) {
    return new ApplicationModule_ProvideDiskSearchDataCacheFactory(module, cacheProvider);
  }

  /**
   * Static form of the same null-checked call, usable with an already-built disk store.
   */
  public static SearchDataStore provideDiskSearchDataCache(
      ApplicationModule instance, DiskSearchDataStore diskSearchDataStore) {
    return Preconditions.checkNotNull(
        instance.provideDiskSearchDataCache(diskSearchDataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

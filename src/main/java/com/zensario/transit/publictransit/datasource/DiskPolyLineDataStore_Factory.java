/*
 * Dagger Factory for DiskPolyLineDataStore. get() asks the provider for a PublicTransitCache on
 * each call, and newInstance skips the provider entirely.
 */
package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.publictransit.cache.PublicTransitCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiskPolyLineDataStore_Factory implements Factory<DiskPolyLineDataStore> {
  private final Provider<PublicTransitCache> cacheProvider;

  public DiskPolyLineDataStore_Factory(Provider<PublicTransitCache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DiskPolyLineDataStore get() {
    // Every call builds a new store; this class does no caching of instances itself.
    return new DiskPolyLineDataStore(cacheProvider.get());
  }

  public static DiskPolyLineDataStore_Factory create(Provider<PublicTransitCache> cacheProvider) {
    return new DiskPolyLineDataStore_Factory(cacheProvider);
  }

  /** Proxies {@link DiskPolyLineDataStore#DiskPolyLineDataStore(PublicTransitCache)}. */
  public static DiskPolyLineDataStore newInstance(PublicTransitCache cache) {
    return new DiskPolyLineDataStore(cache);
  }
}

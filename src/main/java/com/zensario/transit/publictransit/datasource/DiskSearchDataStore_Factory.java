/*
 * Dagger Factory for DiskSearchDataStore. get() pulls a Context and a PublicTransitCache from
 * their providers on every call and passes them to the constructor in that order. create only
 * wraps the two providers, while newInstance builds a store directly from given instances without
 * using any provider.
 */
package com.zensario.transit.publictransit.datasource;

import android.content.Context;

import com.zensario.transit.publictransit.cache.PublicTransitCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiskSearchDataStore_Factory implements Factory<DiskSearchDataStore> {
  private final Provider<Context> contextProvider;
  private final Provider<PublicTransitCache> cacheProvider;

  public DiskSearchDataStore_Factory(
      Provider<Context> contextProvider, Provider<PublicTransitCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DiskSearchDataStore get() {
    // Each call yields a new store, so any single-instance scoping has to come from whoever holds
    // this factory.
    return new DiskSearchDataStore(contextProvider.get(), cacheProvider.get());
  }

  public static DiskSearchDataStore_Factory create(
      Provider<Context> contextProvider, Provider<PublicTransitCache> cacheProvider) {
    return new DiskSearchDataStore_Factory(contextProvider, cacheProvider);
  }

  /** Proxies {@link DiskSearchDataStore#DiskSearchDataStore(Context, PublicTransitCache)}. */
  public static DiskSearchDataStore newInstance(Context context, PublicTransitCache cache) {
    return new DiskSearchDataStore(context, cache);
  }
}

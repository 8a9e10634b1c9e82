/*
 * Dagger factory that builds a DiskGDirectionDataStore from a Provider of GDirectionCache.
 */
package com.zensario.transit.tripplanner.gdirections.repo.datasource;

import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiskGDirectionDataStore_Factory implements Factory<DiskGDirectionDataStore> {
	private final Provider<GDirectionCache> cacheProvider;
	
	public DiskGDirectionDataStore_Factory(Provider<GDirectionCache> cacheProvider) {
		this.cacheProvider = cacheProvider;
	}
	
	@Override
	public DiskGDirectionDataStore get() {
		// Each call gets a cache from the provider and makes a new store; no instance is kept
		// here.
		return newInstance( cacheProvider.get());
	}
	
	public static DiskGDirectionDataStore_Factory create(Provider<GDirectionCache> cacheProvider) {
		return new DiskGDirectionDataStore_Factory(cacheProvider);
	}
	
	/**
	 * Builds a store directly from a given cache, without going through a provider.
	 */
	public static DiskGDirectionDataStore newInstance(GDirectionCache cache) {
		return new DiskGDirectionDataStore(cache);
	}
}

/*
 * Dagger factory that builds a GDirectionDataRepository from a Provider of its data store.
 */
package com.zensario.transit.tripplanner.gdirections.repo;

import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GDirectionDataRepository_Factory implements Factory<GDirectionDataRepository> {
	private final Provider<GDirectionDataStore> dataStoreProvider;
	
	public GDirectionDataRepository_Factory(Provider<GDirectionDataStore> dataStoreProvider) {
		this.dataStoreProvider = dataStoreProvider;
	}
	
	@Override
	public GDirectionDataRepository get() {
		// Each call asks the provider for a store again and builds a new repository, since this
		// factory keeps no instance of its own.
		return newInstance( dataStoreProvider.get());
	}
	
	public static GDirectionDataRepository_Factory create(Provider<GDirectionDataStore> dataStoreProvider) {
		return new GDirectionDataRepository_Factory(dataStoreProvider);
	}
	
	/**
	 * Builds a repository straight from a store already in hand, with no provider involved.
	 */
	public static GDirectionDataRepository newInstance(GDirectionDataStore dataStore) {
		return new GDirectionDataRepository(dataStore);
	}
}

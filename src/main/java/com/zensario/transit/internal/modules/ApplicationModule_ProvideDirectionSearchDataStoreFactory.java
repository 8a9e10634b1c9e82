/*
 * Exposes the direction-search data store binding as a Factory. get() takes a
 * DiskDirectionSearchDataStore from the injected provider and routes it through
 * ApplicationModule.provideDirectionSearchDataStore, which returns it under the
 * DirectionSearchDataStore interface. A null return becomes a NullPointerException. Nothing is
 * cached here, so repeated calls repeat the provider lookup.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DiskDirectionSearchDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDirectionSearchDataStoreFactory
    implements Factory<DirectionSearchDataStore> {
  private final ApplicationModule module;

  /**
   * Source of the concrete store; this factory never constructs one itself.
   */
  private final Provider<DiskDirectionSearchDataStore> dataStoreProvider;

  public ApplicationModule_ProvideDirectionSearchDataStoreFactory(
      ApplicationModule module, Provider<DiskDirectionSearchDataStore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DirectionSearchDataStore get() {
    return provideDirectionSearchDataStore(module, dataStoreProvider.get());
  }

  /**
   * Construction is cheap: it only records the module and provider for later get() calls.
   */
  public static ApplicationModule_ProvideDirectionSearchDataStoreFactory create(
      ApplicationModule module, Provider<DiskDirectionSearchDataStore> dataStoreProvider) {
    return new ApplicationModule_ProvideDirectionSearchDataStoreFactory(module, dataStoreProvider);
  }

  /**
   * Usable without a factory when the disk store is already in hand.
   */
  public static DirectionSearchDataStore provideDirectionSearchDataStore(
      ApplicationModule instance, DiskDirectionSearchDataStore diskDirectionSearchDataStore) {
    return Preconditions.checkNotNull(
        instance.provideDirectionSearchDataStore(diskDirectionSearchDataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

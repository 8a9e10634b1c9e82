/*
 * Exposes the GDirection data store binding as a Factory. Each get() obtains a
 * DiskGDirectionDataStore from its provider, passes it through
 * ApplicationModule.provideGDirectionSearchDataStore, and returns it as GDirectionDataStore. A
 * null from the module raises a NullPointerException. The factory keeps no store of its own, so
 * each call repeats the lookup.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.tripplanner.gdirections.repo.datasource.DiskGDirectionDataStore;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGDirectionSearchDataStoreFactory
    implements Factory<GDirectionDataStore> {
  private final ApplicationModule module;

  /**
   * Source of the disk-backed store; the factory never builds one itself.
   */
  private final Provider<DiskGDirectionDataStore> dataStoreProvider;

  public ApplicationModule_ProvideGDirectionSearchDataStoreFactory(
      ApplicationModule module, Provider<DiskGDirectionDataStore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public GDirectionDataStore get() {
    return provideGDirectionSearchDataStore(module, dataStoreProvider.get());
  }

  /**
   * Records the module and provider; the provider is untouched until get().
   */
  public static ApplicationModule_ProvideGDirectionSearchDataStoreFactory create(
      ApplicationModule module, Provider<DiskGDirectionDataStore> dataStoreProvider) {
    return new ApplicationModule_ProvideGDirectionSearchDataStoreFactory(
        module, dataStoreProvider);
  }

  /**
   * Static form taking an already-resolved disk store, with the same non-null rule.
   */
  public static GDirectionDataStore provideGDirectionSearchDataStore(
      ApplicationModule instance, DiskGDirectionDataStore diskGDirectionDataStore) {
    return Preconditions.checkNotNull(
        instance.provideGDirectionSearchDataStore(diskGDirectionDataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

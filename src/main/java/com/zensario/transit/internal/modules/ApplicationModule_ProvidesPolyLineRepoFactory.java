/*
 * Binds PolyLineDataStore to a DiskPolyLineDataStore. get takes the disk store from
 * dataStoreProvider, passes it to ApplicationModule.providesPolyLineRepo and returns the checked
 * result. The bound type is the data store interface, so dependents must request PolyLineDataStore
 * to receive it.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.publictransit.datasource.DiskPolyLineDataStore;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesPolyLineRepoFactory
    implements Factory<PolyLineDataStore> {
  private final ApplicationModule module;

  private final Provider<DiskPolyLineDataStore> dataStoreProvider;

  public ApplicationModule_ProvidesPolyLineRepoFactory(
      ApplicationModule module, Provider<DiskPolyLineDataStore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PolyLineDataStore get() {
    return providesPolyLineRepo(module, dataStoreProvider.get());
  }

  public static ApplicationModule_ProvidesPolyLineRepoFactory create(
      ApplicationModule module, Provider<DiskPolyLineDataStore> dataStoreProvider) {
    return new ApplicationModule_ProvidesPolyLineRepoFactory(module, dataStoreProvider);
  }

  public static PolyLineDataStore providesPolyLineRepo(ApplicationModule instance,
      DiskPolyLineDataStore diskPolyLineDataStore) {
    // The module's return value, not the disk store passed in, is what gets bound; a null return
    // is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.providesPolyLineRepo(diskPolyLineDataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

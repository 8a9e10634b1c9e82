/*
 * Provides NearbyStopsRepository by passing a NearbyStopsDataRepository to
 * ApplicationModule.providesNearbyStopsRepo. Both fields are final and set once, so one factory
 * can serve repeated get calls. Each call asks dataRepositoryProvider again before invoking the
 * module.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.nearbystops.data.repo.NearbyStopsDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesNearbyStopsRepoFactory
    implements Factory<NearbyStopsRepository> {
  private final ApplicationModule module;

  private final Provider<NearbyStopsDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvidesNearbyStopsRepoFactory(
      ApplicationModule module, Provider<NearbyStopsDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public NearbyStopsRepository get() {
    return providesNearbyStopsRepo(module, dataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvidesNearbyStopsRepoFactory create(
      ApplicationModule module, Provider<NearbyStopsDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvidesNearbyStopsRepoFactory(module, dataRepositoryProvider);
  }

  public static NearbyStopsRepository providesNearbyStopsRepo(ApplicationModule instance,
      NearbyStopsDataRepository dataRepository) {
    // Throws NullPointerException with this message if the module returns null, so a broken
    // provides method surfaces at injection rather than at first use.
    return Preconditions.checkNotNull(
        instance.providesNearbyStopsRepo(dataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

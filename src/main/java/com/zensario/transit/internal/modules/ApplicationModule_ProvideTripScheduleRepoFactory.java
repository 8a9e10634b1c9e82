/*
 * Exposes TripScheduleRepository by passing a TripScheduleDataRepository from
 * dataRepositoryProvider to ApplicationModule.provideTripScheduleRepo. Dependents ask for the
 * interface, and this factory connects that request to the concrete data repository. If the module
 * method returns null, it throws a NullPointerException rather than handing out null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.tripschedule.data.repo.TripScheduleDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTripScheduleRepoFactory
    implements Factory<TripScheduleRepository> {
  private final ApplicationModule module;

  private final Provider<TripScheduleDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvideTripScheduleRepoFactory(
      ApplicationModule module, Provider<TripScheduleDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public TripScheduleRepository get() {
    return provideTripScheduleRepo(module, dataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideTripScheduleRepoFactory create(
      ApplicationModule module, Provider<TripScheduleDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvideTripScheduleRepoFactory(module, dataRepositoryProvider);
  }

  /**
   * Usable without a factory instance; the tripScheduleRepo parameter is the concrete data
   * repository, not the interface that is returned.
   */
  public static TripScheduleRepository provideTripScheduleRepo(ApplicationModule instance,
      TripScheduleDataRepository tripScheduleRepo) {
    return Preconditions.checkNotNull(
        instance.provideTripScheduleRepo(tripScheduleRepo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

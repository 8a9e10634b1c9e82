/*
 * Exposes StopScheduleRepository for injection. A StopScheduleDataRepository from
 * dataRepositoryProvider is the input to ApplicationModule.provideStopScheduleRepo. The declared
 * result is the interface, so dependents see only StopScheduleRepository. Swapping the concrete
 * repository means changing the module method or the provider, not this factory.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.stopschedule.data.repo.StopScheduleDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStopScheduleRepoFactory
    implements Factory<StopScheduleRepository> {
  private final ApplicationModule module;

  private final Provider<StopScheduleDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvideStopScheduleRepoFactory(
      ApplicationModule module, Provider<StopScheduleDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public StopScheduleRepository get() {
    // Each get fetches a repository and calls the module again; any reuse of the result is up to
    // whatever wraps this factory.
    return provideStopScheduleRepo(module, dataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideStopScheduleRepoFactory create(
      ApplicationModule module, Provider<StopScheduleDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvideStopScheduleRepoFactory(module, dataRepositoryProvider);
  }

  public static StopScheduleRepository provideStopScheduleRepo(ApplicationModule instance,
      StopScheduleDataRepository stopScheduleDataRepository) {
    return Preconditions.checkNotNull(
        instance.provideStopScheduleRepo(stopScheduleDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Turns ApplicationModule.provideDirectionSearchRepo into a Factory for DirectionSearchRepository.
 * Each get() first resolves a DirectionSearchDataRepository from its provider, then has the module
 * hand it back as the domain interface. A null result fails with a NullPointerException. The
 * factory itself holds no repository between calls.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.tripplanner.directionsearch.repo.DirectionSearchDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDirectionSearchRepoFactory
    implements Factory<DirectionSearchRepository> {
  private final ApplicationModule module;

  /**
   * Resolved on every get(), so this provider decides whether callers share one repository.
   */
  private final Provider<DirectionSearchDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvideDirectionSearchRepoFactory(
      ApplicationModule module, Provider<DirectionSearchDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public DirectionSearchRepository get() {
    return provideDirectionSearchRepo(module, dataRepositoryProvider.get());
  }

  /**
   * Records the module and provider only; no repository is built until get().
   */
  public static ApplicationModule_ProvideDirectionSearchRepoFactory create(
      ApplicationModule module, Provider<DirectionSearchDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvideDirectionSearchRepoFactory(module, dataRepositoryProvider);
  }

  /**
   * Static variant for callers that already hold a resolved data repository.
   */
  public static DirectionSearchRepository provideDirectionSearchRepo(
      ApplicationModule instance, DirectionSearchDataRepository directionSearchDataRepository) {
    return Preconditions.checkNotNull(
        instance.provideDirectionSearchRepo(directionSearchDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

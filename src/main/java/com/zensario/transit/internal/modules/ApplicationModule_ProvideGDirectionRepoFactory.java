/*
 * Supplies GDirectionRepository by way of ApplicationModule.provideGDirectionRepo. On each get()
 * it resolves a GDirectionDataRepository from its provider, lets the module return it under the
 * domain interface, and throws a NullPointerException if that result is null. The factory stores
 * nothing between calls.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.tripplanner.gdirections.repo.GDirectionDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGDirectionRepoFactory
    implements Factory<GDirectionRepository> {
  private final ApplicationModule module;

  /**
   * Every get() goes back to this provider, so it alone decides whether the repository is shared.
   */
  private final Provider<GDirectionDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvideGDirectionRepoFactory(
      ApplicationModule module, Provider<GDirectionDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public GDirectionRepository get() {
    return provideGDirectionRepo(module, dataRepositoryProvider.get());
  }

  /**
   * Storing references is all construction does; no repository exists until get().
   */
  public static ApplicationModule_ProvideGDirectionRepoFactory create(
      ApplicationModule module, Provider<GDirectionDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvideGDirectionRepoFactory(module, dataRepositoryProvider);
  }

  /**
   * Lets a caller apply the module mapping and null check directly to a repository it already has.
   */
  public static GDirectionRepository provideGDirectionRepo(
      ApplicationModule instance, GDirectionDataRepository gDirectionDataRepository) {
    return Preconditions.checkNotNull(
        instance.provideGDirectionRepo(gDirectionDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

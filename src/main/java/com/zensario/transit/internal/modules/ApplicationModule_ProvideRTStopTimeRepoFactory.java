/*
 * Exposes RTStopTimeRepository for injection. Its backing RTStopTimeDataRepository comes from
 * repositoryProvider on each get call. The module method decides what object is returned, and the
 * static provideRTStopTimeRepo wraps that call in a null check so a bad binding fails when the
 * dependency is resolved.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.realtime.repo.RTStopTimeDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRTStopTimeRepoFactory
    implements Factory<RTStopTimeRepository> {
  private final ApplicationModule module;

  private final Provider<RTStopTimeDataRepository> repositoryProvider;

  public ApplicationModule_ProvideRTStopTimeRepoFactory(
      ApplicationModule module, Provider<RTStopTimeDataRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RTStopTimeRepository get() {
    return provideRTStopTimeRepo(module, repositoryProvider.get());
  }

  public static ApplicationModule_ProvideRTStopTimeRepoFactory create(
      ApplicationModule module, Provider<RTStopTimeDataRepository> repositoryProvider) {
    return new ApplicationModule_ProvideRTStopTimeRepoFactory(module, repositoryProvider);
  }

  /**
   * Callable without a factory object, given any module instance; it throws NullPointerException
   * with the fixed message when the module returns null.
   */
  public static RTStopTimeRepository provideRTStopTimeRepo(ApplicationModule instance,
      RTStopTimeDataRepository rtStopTimeDataRepository) {
    return Preconditions.checkNotNull(
        instance.provideRTStopTimeRepo(rtStopTimeDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

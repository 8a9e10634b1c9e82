/*
 * Builds FetchAppSettings objects from three javax.inject Providers for dependency injection.
 * create wraps the providers in a factory. get takes one value from each provider and hands them
 * to newInstance, which calls the constructor directly.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAppSettings_Factory implements Factory<FetchAppSettings> {
  /**
   * The providers are kept and not resolved here, so each call to get asks them again and may
   * receive new dependency objects.
   */
  private final Provider<AppSettingsRepository> settingsRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public FetchAppSettings_Factory(
      Provider<AppSettingsRepository> settingsRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public FetchAppSettings get() {
    // The arguments must follow the FetchAppSettings constructor order: repository, then thread
    // executor, then post-execution thread. Each call returns a new FetchAppSettings.
    return newInstance(
        settingsRepositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Static entry point for wiring code that holds providers instead of values.
   */
  public static FetchAppSettings_Factory create(
      Provider<AppSettingsRepository> settingsRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new FetchAppSettings_Factory(
        settingsRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the use case without any
   * providers.
   */
  public static FetchAppSettings newInstance(
      AppSettingsRepository settingsRepository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new FetchAppSettings(settingsRepository, threadExecutor, postExecutionThread);
  }
}

/*
 * Binds the ThreadExecutor type that GetBookmarkStops and ToggleBookmarkStop are constructed with.
 * It is built from a JobExecutor taken from jobExecutorProvider and passed to
 * ApplicationModule.provideThreadExecutor. The null check in the static method keeps a null
 * executor from reaching those constructors.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.utils.JobExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideThreadExecutorFactory
    implements Factory<ThreadExecutor> {
  private final ApplicationModule module;

  /**
   * Source of the JobExecutor; the factory never constructs one itself.
   */
  private final Provider<JobExecutor> jobExecutorProvider;

  public ApplicationModule_ProvideThreadExecutorFactory(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    this.module = module;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override
  public ThreadExecutor get() {
    return provideThreadExecutor(module, jobExecutorProvider.get());
  }

  public static ApplicationModule_ProvideThreadExecutorFactory create(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new ApplicationModule_ProvideThreadExecutorFactory(module, jobExecutorProvider);
  }

  public static ThreadExecutor provideThreadExecutor(ApplicationModule instance,
      JobExecutor jobExecutor) {
    return Preconditions.checkNotNull(
        instance.provideThreadExecutor(jobExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

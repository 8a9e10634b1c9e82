/*
 * Lets Dagger build ParkRides. It keeps providers for the search repository, the thread executor
 * and the post-execution thread. get() resolves each provider and passes the values to
 * newInstance, which calls the @Inject constructor. create wraps existing providers in a new
 * factory without resolving them.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParkRides_Factory implements Factory<ParkRides> {
  private final Provider<SearchRepository> searchRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public ParkRides_Factory(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public ParkRides get() {
    // Each call resolves all three providers, so a new ParkRides is returned every time; the
    // repository-first order matches the constructor.
    return newInstance(searchRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static ParkRides_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ParkRides_Factory(searchRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Builds a ParkRides straight from ready values, without going through the providers.
   */
  public static ParkRides newInstance(SearchRepository settingsRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    return new ParkRides(settingsRepository, threadExecutor, postExecutionThread);
  }
}

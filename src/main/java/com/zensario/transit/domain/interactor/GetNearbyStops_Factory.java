/*
 * Builds GetNearbyStops objects from three Providers for dependency injection. create stores the
 * providers in a factory. get resolves each provider once per call and passes the results to
 * newInstance, which calls the constructor.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNearbyStops_Factory implements Factory<GetNearbyStops> {
  /**
   * Resolved again on every call to get, so the factory holds no repository object of its own.
   */
  private final Provider<NearbyStopsRepository> nearbyStopsDataRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetNearbyStops_Factory(
      Provider<NearbyStopsRepository> nearbyStopsDataRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.nearbyStopsDataRepositoryProvider = nearbyStopsDataRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetNearbyStops get() {
    // The arguments must follow the constructor order: repository first, then thread executor,
    // then post-execution thread. Swapping them would not compile, because all three types differ.
    return newInstance(
        nearbyStopsDataRepositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Static entry point for wiring code that holds providers rather than values.
   */
  public static GetNearbyStops_Factory create(
      Provider<NearbyStopsRepository> nearbyStopsDataRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetNearbyStops_Factory(
        nearbyStopsDataRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Builds the use case directly from dependencies that have already been resolved, without any
   * providers.
   */
  public static GetNearbyStops newInstance(
      NearbyStopsRepository nearbyStopsDataRepository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetNearbyStops(nearbyStopsDataRepository, threadExecutor, postExecutionThread);
  }
}

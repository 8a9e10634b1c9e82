/*
 * Supplies the use case bound as getRouteSchedule by resolving a thread executor, a post-execution
 * thread and a TripScheduleRepository, then passing them to the module's provideGetRouteUseCase.
 * The constructor and create() only store the module and providers. Resolution waits until get(),
 * which repeats it on every call. The static helper rejects a null result before it can reach the
 * presenter that consumes it.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.RouteRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripScheduleModule_ProvideGetRouteUseCaseFactory
    implements Factory<UseCaseRequest<RouteRequest>> {
  private final TripScheduleModule module;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;
  private final Provider<TripScheduleRepository> repositoryProvider;

  public TripScheduleModule_ProvideGetRouteUseCaseFactory(
      TripScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TripScheduleRepository> repositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UseCaseRequest<RouteRequest> get() {
    // Providers are asked left to right, so if an earlier provider throws, the later ones are not
    // requested.
    return provideGetRouteUseCase(
        module,
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get(),
        repositoryProvider.get());
  }

  public static TripScheduleModule_ProvideGetRouteUseCaseFactory create(
      TripScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TripScheduleRepository> repositoryProvider) {
    return new TripScheduleModule_ProvideGetRouteUseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  /**
   * Static, so the route use case can be built from dependencies that are already resolved, with
   * no factory instance.
   */
  public static UseCaseRequest<RouteRequest> provideGetRouteUseCase(
      TripScheduleModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      TripScheduleRepository tripScheduleRepository) {
    // A null use case from the module fails here with a NullPointerException. Otherwise the null
    // would be passed into RouteSchedulePresenter for route courses.
    return Preconditions.checkNotNull(
        instance.provideGetRouteUseCase(
            threadExecutor, postExecutionThread, tripScheduleRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

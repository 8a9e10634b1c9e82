/*
 * Supplies the TripPlanRequest use case by delegating to
 * DirectionsModule.provideGetDirectionsUseCase. It holds the module and four Providers: thread
 * executor, post-execution thread, API client and DirectionSearchDataStore. Each get() resolves
 * all four in that order, and the static provide method passes them through and rejects a null
 * result. It is the only factory here with five constructor arguments, so create(), get() and the
 * static method must all keep the same parameter order.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectionsModule_ProvideGetDirectionsUseCaseFactory
    implements Factory<UseCaseRequest<TripPlanRequest>> {
  private final DirectionsModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<BaseApi> baseApiProvider;

  /**
   * Yields the data store that the module passes to GetDirections as its fourth constructor
   * argument.
   */
  private final Provider<DirectionSearchDataStore> dataStoreProvider;

  public DirectionsModule_ProvideGetDirectionsUseCaseFactory(
      DirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<BaseApi> baseApiProvider,
      Provider<DirectionSearchDataStore> dataStoreProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.baseApiProvider = baseApiProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  /**
   * Each Provider is called exactly once per get(), left to right. Nothing is cached, so every
   * call builds through the module again.
   */
  @Override
  public UseCaseRequest<TripPlanRequest> get() {
    return provideGetDirectionsUseCase(
        module,
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get(),
        baseApiProvider.get(),
        dataStoreProvider.get());
  }

  public static DirectionsModule_ProvideGetDirectionsUseCaseFactory create(
      DirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<BaseApi> baseApiProvider,
      Provider<DirectionSearchDataStore> dataStoreProvider) {
    // Stores the arguments exactly as given; a null Provider only fails later, when get()
    // dereferences it.
    return new DirectionsModule_ProvideGetDirectionsUseCaseFactory(
        module,
        threadExecutorProvider,
        postExecutionThreadProvider,
        baseApiProvider,
        dataStoreProvider);
  }

  /**
   * Usable without a factory. It calls the module with the four dependencies in executor,
   * post-thread, API, data-store order.
   */
  public static UseCaseRequest<TripPlanRequest> provideGetDirectionsUseCase(
      DirectionsModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      BaseApi baseApi,
      DirectionSearchDataStore repo) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideGetDirectionsUseCase(threadExecutor, postExecutionThread, baseApi, repo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

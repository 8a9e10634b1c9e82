/*
 * Supplies the getReverseTrip use case on demand. It keeps the module and a provider for the
 * thread executor, the post-execution thread and the repository. Each get() call resolves all
 * three and passes them to the module, which returns a GetReverseTripId. The static create wraps
 * providers into this factory. The static provideReverseTripIdUseCase accepts already resolved
 * values and enforces a non-null result.
 */
package com.zensario.transit.tripschedule.data;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.ReverseTripRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripModule_ProvideReverseTripIdUseCaseFactory implements Factory<UseCaseRequest<ReverseTripRequest>> {
  /**
   * Module instance reused on every call; its provideReverseTripIdUseCase builds the use case.
   */
  private final TripModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<TripScheduleRepository> tripScheduleRepositoryProvider;

  public TripModule_ProvideReverseTripIdUseCaseFactory(
      TripModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TripScheduleRepository> tripScheduleRepositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.tripScheduleRepositoryProvider = tripScheduleRepositoryProvider;
  }

  /**
   * Every call asks each provider again, so a new use case object is produced per call unless some
   * outer layer caches the result.
   */
  @Override
  public UseCaseRequest<ReverseTripRequest> get() {
    return provideReverseTripIdUseCase(
        module, 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get(), 
        tripScheduleRepositoryProvider.get());
  }

  public static TripModule_ProvideReverseTripIdUseCaseFactory create(
      TripModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TripScheduleRepository> tripScheduleRepositoryProvider) {
    return new TripModule_ProvideReverseTripIdUseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, tripScheduleRepositoryProvider);
  }

  public static UseCaseRequest<ReverseTripRequest> provideReverseTripIdUseCase(
      TripModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      TripScheduleRepository tripScheduleRepository) {
    // A null from the module method raises NullPointerException here instead of reaching the
    // caller, since the binding is not declared @Nullable.
    return Preconditions.checkNotNull(
        instance.provideReverseTripIdUseCase(threadExecutor, postExecutionThread, tripScheduleRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

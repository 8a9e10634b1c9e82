/*
 * Supplies the getTripSchedule use case on demand. It keeps the module and one provider for each
 * dependency. Each get() call pulls a value from every provider and then asks the module to build
 * a GetTrip. The static create builds this factory from providers, while the static
 * provideGetTripUseCase can be called directly with resolved dependencies and rejects a null
 * result.
 */
package com.zensario.transit.tripschedule.data;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.TripRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripModule_ProvideGetTripUseCaseFactory implements Factory<UseCaseRequest<TripRequest>> {
  /**
   * Module whose provideGetTripUseCase does the construction; the same module instance serves
   * every call.
   */
  private final TripModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<TripScheduleRepository> tripScheduleRepositoryProvider;

  public TripModule_ProvideGetTripUseCaseFactory(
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
   * Providers are read in argument order on every call, so whether the executor, thread and
   * repository are shared depends on how those providers are scoped.
   */
  @Override
  public UseCaseRequest<TripRequest> get() {
    return provideGetTripUseCase(
        module, 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get(), 
        tripScheduleRepositoryProvider.get());
  }

  public static TripModule_ProvideGetTripUseCaseFactory create(
      TripModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TripScheduleRepository> tripScheduleRepositoryProvider) {
    return new TripModule_ProvideGetTripUseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, tripScheduleRepositoryProvider);
  }

  public static UseCaseRequest<TripRequest> provideGetTripUseCase(
      TripModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      TripScheduleRepository tripScheduleRepository) {
    // Throws NullPointerException with this message if the module method returns null, because the
    // binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideGetTripUseCase(threadExecutor, postExecutionThread, tripScheduleRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts StopsModule.provideGetNearbyStopsUseCase, a use case taking a StopsNearLocationRequest,
 * to Dagger's Factory interface. The constructor and create() only store the module and three
 * providers. Each get() resolves the repository, executor and post-execution thread in that order
 * and passes them to the static helper. The helper calls the module, which constructs a new
 * GetNearbyStops, and throws if null comes back.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.StopsNearLocationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StopsModule_ProvideGetNearbyStopsUseCaseFactory implements Factory<UseCaseRequest<StopsNearLocationRequest>> {
  private final StopsModule module;

  private final Provider<NearbyStopsRepository> repoProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public StopsModule_ProvideGetNearbyStopsUseCaseFactory(
      StopsModule module,
      Provider<NearbyStopsRepository> repoProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCaseRequest<StopsNearLocationRequest> get() {
    // The order is repo, executor, then post-execution thread, matching the module method. Any
    // provider exception propagates before the module is called.
    return provideGetNearbyStopsUseCase(module, repoProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static StopsModule_ProvideGetNearbyStopsUseCaseFactory create(
      StopsModule module,
      Provider<NearbyStopsRepository> repoProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new StopsModule_ProvideGetNearbyStopsUseCaseFactory(module, repoProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCaseRequest<StopsNearLocationRequest> provideGetNearbyStopsUseCase(
      StopsModule instance, NearbyStopsRepository repo, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // The module always builds a new object with new, so this null check guards the contract
    // rather than an expected case; non-null results pass through unchanged.
    return Preconditions.checkNotNull(instance.provideGetNearbyStopsUseCase(repo, threadExecutor, postExecutionThread), "Cannot return null from a non-@Nullable @Provides method");
  }
}

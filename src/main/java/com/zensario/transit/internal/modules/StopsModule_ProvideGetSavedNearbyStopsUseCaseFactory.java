/*
 * Adapts StopsModule.provideGetSavedNearbyStopsUseCase, a use case taking a
 * SavedNearbyStopsRequest, to Dagger's Factory interface. Only get() touches the providers. Each
 * call resolves the repository, executor and post-execution thread and delegates to the static
 * helper. The helper invokes the module, which reorders the arguments when building
 * GetSavedNearbyStops, and rejects a null result.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.SavedNearbyStopsRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory implements Factory<UseCaseRequest<SavedNearbyStopsRequest>> {
  private final StopsModule module;

  private final Provider<NearbyStopsRepository> repoProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory(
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
  public UseCaseRequest<SavedNearbyStopsRequest> get() {
    // The providers are read in the module method's parameter order, repo first. The reordering
    // for the GetSavedNearbyStops constructor happens inside the module, not here.
    return provideGetSavedNearbyStopsUseCase(module, repoProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory create(
      StopsModule module,
      Provider<NearbyStopsRepository> repoProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new StopsModule_ProvideGetSavedNearbyStopsUseCaseFactory(module, repoProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCaseRequest<SavedNearbyStopsRequest> provideGetSavedNearbyStopsUseCase(
      StopsModule instance, NearbyStopsRepository repo, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // checkNotNull returns the module's use case as is, or throws a NullPointerException with this
    // message when the module returns null.
    return Preconditions.checkNotNull(instance.provideGetSavedNearbyStopsUseCase(repo, threadExecutor, postExecutionThread), "Cannot return null from a non-@Nullable @Provides method");
  }
}

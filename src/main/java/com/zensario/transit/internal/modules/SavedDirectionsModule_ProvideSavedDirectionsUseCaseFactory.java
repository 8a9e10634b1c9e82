/*
 * Supplies the SaveDirectionRequest use case by calling
 * SavedDirectionsModule.provideSavedDirectionsUseCase. The module instance is fixed at
 * construction. The thread executor, post-execution thread and GDirectionRepository are pulled
 * from their Providers on every get() and passed to the static provide method. That method throws
 * instead of returning null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory
    implements Factory<UseCaseRequest<SaveDirectionRequest>> {
  /**
   * The module whose provide method produces each result; it is never replaced after construction.
   */
  private final SavedDirectionsModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<GDirectionRepository> repositoryProvider;

  public SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory(
      SavedDirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<GDirectionRepository> repositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * No instance is kept here, so two calls create two results unless the module or the Providers
   * return shared objects.
   */
  @Override
  public UseCaseRequest<SaveDirectionRequest> get() {
    return provideSavedDirectionsUseCase(
        module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
  }

  /**
   * Same as calling the constructor; it takes the module first, then the three Providers in
   * executor, post-thread, repository order.
   */
  public static SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory create(
      SavedDirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<GDirectionRepository> repositoryProvider) {
    return new SavedDirectionsModule_ProvideSavedDirectionsUseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  /**
   * The static entry point takes ready dependencies rather than Providers, so it never triggers
   * any Provider lookups.
   */
  public static UseCaseRequest<SaveDirectionRequest> provideSavedDirectionsUseCase(
      SavedDirectionsModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      GDirectionRepository repository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSavedDirectionsUseCase(threadExecutor, postExecutionThread, repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

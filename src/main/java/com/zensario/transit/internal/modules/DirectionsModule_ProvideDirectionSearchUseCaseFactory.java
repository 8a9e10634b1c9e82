/*
 * Supplies the DirectionSearchRequest use case by calling
 * DirectionsModule.provideDirectionSearchUseCase. The thread executor, post-execution thread and
 * DirectionSearchRepository are resolved from Providers at each get() and passed in that order to
 * the static provide method. That method calls the module and converts a null return into an
 * exception. The qualifier "GetDirectionSearches" sits on the module method; this class carries no
 * qualifier of its own.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectionsModule_ProvideDirectionSearchUseCaseFactory
    implements Factory<UseCaseRequest<DirectionSearchRequest>> {
  /**
   * The single module instance whose provide method every get() calls.
   */
  private final DirectionsModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<DirectionSearchRepository> repositoryProvider;

  public DirectionsModule_ProvideDirectionSearchUseCaseFactory(
      DirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<DirectionSearchRepository> repositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves all three Providers on each call and produces a new result from the module every
   * time, since this class keeps nothing between calls.
   */
  @Override
  public UseCaseRequest<DirectionSearchRequest> get() {
    return provideDirectionSearchUseCase(
        module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
  }

  /**
   * Static alternative to the constructor taking the same four arguments in the same order.
   */
  public static DirectionsModule_ProvideDirectionSearchUseCaseFactory create(
      DirectionsModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<DirectionSearchRepository> repositoryProvider) {
    return new DirectionsModule_ProvideDirectionSearchUseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  /**
   * The argument order (executor, post-execution thread, repository) mirrors the module method.
   * Any change to that signature needs the same change here and in get().
   */
  public static UseCaseRequest<DirectionSearchRequest> provideDirectionSearchUseCase(
      DirectionsModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      DirectionSearchRepository directionSearchRepository) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideDirectionSearchUseCase(
            threadExecutor, postExecutionThread, directionSearchRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

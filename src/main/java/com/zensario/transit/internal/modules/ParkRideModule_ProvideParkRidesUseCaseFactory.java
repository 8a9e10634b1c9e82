/*
 * Dagger factory for the park-and-ride UseCase: it holds providers for a search repository, a
 * thread executor and a post-execution thread, and on each get() resolves all three and hands them
 * to ParkRideModule.provideParkRidesUseCase, returning its result after a null check. create() is
 * how the component builds it.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the plain UseCase that ParkRideModule binds, despite the search-route name of the
 * module method.
 */
public final class ParkRideModule_ProvideParkRidesUseCaseFactory implements Factory<UseCase> {
  private final ParkRideModule module;

  /**
   * Providers rather than instances, so each dependency follows its own scope: a singleton
   * provider yields the same object every time, an unscoped one a fresh one.
   */
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  /**
   * The scheduler that delivers results, passed to the use case along with the executor it runs
   * on.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * The module and providers are only stored. Resolution happens in get().
   */
  public ParkRideModule_ProvideParkRidesUseCaseFactory(
      ParkRideModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Each call resolves the repository, executor and post-execution thread again, and asks the
   * module for a new ParkRides.
   */
  @Override
  public UseCase get() {
    // The providers are read in parameter order, repository first, so a failure in one of them
    // stops the call before the module is asked.
    return provideParkRidesUseCase(
        module, searchRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Static entry the component uses; equivalent to the constructor.
   */
  public static ParkRideModule_ProvideParkRidesUseCaseFactory create(
      ParkRideModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ParkRideModule_ProvideParkRidesUseCaseFactory(
        module, searchRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * The parameter order follows ParkRideModule.provideParkRidesUseCase: repository, executor,
   * post-execution thread.
   */
  public static UseCase provideParkRidesUseCase(
      ParkRideModule instance,
      SearchRepository searchRepository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // A null from the module fails here with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.provideParkRidesUseCase(searchRepository, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

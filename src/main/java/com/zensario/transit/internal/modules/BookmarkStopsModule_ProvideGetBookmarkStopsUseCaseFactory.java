/*
 * Supplies Dagger with a UseCaseRequest<GetBookmarkStopRequest> by delegating to
 * BookmarkStopsModule.provideGetBookmarkStopsUseCase. The module instance is fixed when the
 * factory is built. The repository, thread executor and post-execution thread come from their
 * Providers on each get() and go to the static provide method, which rejects a null result.
 * Callers can build the factory with the constructor or with create(), or skip it and call the
 * static method with dependencies they already hold.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory
    implements Factory<UseCaseRequest<GetBookmarkStopRequest>> {
  private final BookmarkStopsModule module;

  private final Provider<SearchRepository> repoProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory(
      BookmarkStopsModule module,
      Provider<SearchRepository> repoProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Caches nothing: every call asks each Provider again, left to right in argument order, and runs
   * the module method anew, so whether callers share one instance depends on the Providers and on
   * how this factory is wrapped.
   */
  @Override
  public UseCaseRequest<GetBookmarkStopRequest> get() {
    return provideGetBookmarkStopsUseCase(
        module, repoProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory create(
      BookmarkStopsModule module,
      Provider<SearchRepository> repoProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new BookmarkStopsModule_ProvideGetBookmarkStopsUseCaseFactory(
        module, repoProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static so the module method can be invoked without a factory instance. The instance argument
   * must be non-null or the call fails before the module runs.
   */
  public static UseCaseRequest<GetBookmarkStopRequest> provideGetBookmarkStopsUseCase(
      BookmarkStopsModule instance,
      SearchRepository repo,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // If the module method returns null, this throws NullPointerException with the message below,
    // so null never reaches an injection site.
    return Preconditions.checkNotNull(
        instance.provideGetBookmarkStopsUseCase(repo, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

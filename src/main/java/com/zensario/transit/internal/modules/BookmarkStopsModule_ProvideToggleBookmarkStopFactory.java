/*
 * Supplies a UseCaseRequest<BookmarkStopsRequest> by calling
 * BookmarkStopsModule.provideToggleBookmarkStop. The factory keeps one module instance and three
 * Providers. Each get() resolves the search repository, thread executor and post-execution thread
 * in that order and hands them to the static provide method. That method forwards them unchanged
 * and throws if the module yields null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.BookmarkStopsRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkStopsModule_ProvideToggleBookmarkStopFactory
    implements Factory<UseCaseRequest<BookmarkStopsRequest>> {
  private final BookmarkStopsModule module;

  private final Provider<SearchRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public BookmarkStopsModule_ProvideToggleBookmarkStopFactory(
      BookmarkStopsModule module,
      Provider<SearchRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * A fresh module call happens on every get(), because no result is stored in this class.
   */
  @Override
  public UseCaseRequest<BookmarkStopsRequest> get() {
    return provideToggleBookmarkStop(
        module, repositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Equivalent to the constructor; the arguments are stored as given, with no null check at this
   * point.
   */
  public static BookmarkStopsModule_ProvideToggleBookmarkStopFactory create(
      BookmarkStopsModule module,
      Provider<SearchRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new BookmarkStopsModule_ProvideToggleBookmarkStopFactory(
        module, repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * The parameter order here must match the module method's order (repository, executor,
   * post-execution thread). Swapping two Providers of different types would fail to compile, but
   * the order still has to stay in step with the module signature.
   */
  public static UseCaseRequest<BookmarkStopsRequest> provideToggleBookmarkStop(
      BookmarkStopsModule instance,
      SearchRepository searchRepo,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Guards the non-@Nullable contract: a null from the module becomes a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideToggleBookmarkStop(searchRepo, threadExecutor, postExecutionThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

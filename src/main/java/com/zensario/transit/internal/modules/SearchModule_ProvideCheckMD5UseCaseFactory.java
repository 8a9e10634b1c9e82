/*
 * Supplies the raw UseCase qualified "checkMD5" by calling SearchModule.provideCheckMD5UseCase.
 * The thread executor, post-execution thread and SearchMD5Fetcher are resolved from their
 * Providers at each get() and passed to the static provide method. That method rejects a null
 * result.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.publictransit.datasource.SearchMD5Fetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideCheckMD5UseCaseFactory implements Factory<UseCase> {
  private final SearchModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Yields the fetcher that the module hands to FetchCompareMD5; resolving it may in turn build
   * the search use case the fetcher wraps.
   */
  private final Provider<SearchMD5Fetcher> fetcherProvider;

  public SearchModule_ProvideCheckMD5UseCaseFactory(
      SearchModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<SearchMD5Fetcher> fetcherProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.fetcherProvider = fetcherProvider;
  }

  /**
   * Resolves the three Providers in order on every call and invokes the module afresh, keeping no
   * result.
   */
  @Override
  public UseCase get() {
    return provideCheckMD5UseCase(
        module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), fetcherProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same argument order.
   */
  public static SearchModule_ProvideCheckMD5UseCaseFactory create(
      SearchModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<SearchMD5Fetcher> fetcherProvider) {
    return new SearchModule_ProvideCheckMD5UseCaseFactory(
        module, threadExecutorProvider, postExecutionThreadProvider, fetcherProvider);
  }

  public static UseCase provideCheckMD5UseCase(
      SearchModule instance,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      SearchMD5Fetcher md5Fetcher) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideCheckMD5UseCase(threadExecutor, postExecutionThread, md5Fetcher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

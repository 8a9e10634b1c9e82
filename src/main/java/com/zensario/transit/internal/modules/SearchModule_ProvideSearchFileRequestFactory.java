/*
 * Wraps SearchModule.provideSearchFileRequest, a use case that takes a SearchMD5entity, as a
 * Dagger Factory. The stored providers are only read inside get(). Each call resolves an executor,
 * a post-execution thread and a search repository, then hands them to the static helper together
 * with the module. The helper delegates to the module and fails fast on null, so get() yields a
 * fresh module call per invocation with no caching here.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchMD5entity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchFileRequestFactory implements Factory<UseCaseRequest<SearchMD5entity>> {
  private final SearchModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<SearchRepository> repositoryProvider;

  public SearchModule_ProvideSearchFileRequestFactory(
      SearchModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<SearchRepository> repositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UseCaseRequest<SearchMD5entity> get() {
    // The providers are resolved left to right in the helper's order, executor first. A provider
    // that throws stops the call before the module is reached.
    return provideSearchFileRequest(module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
  }

  public static SearchModule_ProvideSearchFileRequestFactory create(
      SearchModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<SearchRepository> repositoryProvider) {
    return new SearchModule_ProvideSearchFileRequestFactory(module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  public static UseCaseRequest<SearchMD5entity> provideSearchFileRequest(SearchModule instance,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      SearchRepository repository) {
    // A null return from the module is turned into a NullPointerException with this message. A
    // non-null value is returned as is.
    return Preconditions.checkNotNull(instance.provideSearchFileRequest(threadExecutor, postExecutionThread, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

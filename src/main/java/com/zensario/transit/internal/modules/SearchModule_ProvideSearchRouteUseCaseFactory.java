/*
 * Wraps SearchModule.provideSearchRouteUseCase, the use case that takes a RouteSearchRequest, as a
 * Dagger Factory. Unlike the sibling search factories, this one takes the repository first, then
 * the thread executor and the post-execution thread. Construction and create() only store
 * references. Each get() resolves the three providers and delegates through the static helper,
 * which rejects null from the module. The compare fetcher factory consumes this same
 * UseCaseRequest type as its request input.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.RouteSearchRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchRouteUseCaseFactory implements Factory<UseCaseRequest<RouteSearchRequest>> {
  private final SearchModule module;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SearchModule_ProvideSearchRouteUseCaseFactory(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCaseRequest<RouteSearchRequest> get() {
    // The repository is resolved first to match provideSearchRouteUseCase's parameter list. Keep
    // this order in step with the module if its signature changes.
    return provideSearchRouteUseCase(module, searchRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static SearchModule_ProvideSearchRouteUseCaseFactory create(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new SearchModule_ProvideSearchRouteUseCaseFactory(module, searchRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCaseRequest<RouteSearchRequest> provideSearchRouteUseCase(SearchModule instance,
      SearchRepository searchRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // checkNotNull hands back the module's use case unchanged and throws a NullPointerException
    // with this message if the module returned null.
    return Preconditions.checkNotNull(instance.provideSearchRouteUseCase(searchRepository, threadExecutor, postExecutionThread), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the String-keyed use case built by SearchModule.provideRouteSearchByShortName through
 * Dagger's Factory interface. The constructor and create() keep the module and three providers
 * without calling them. Each get() resolves a thread executor, a post-execution thread and a
 * search repository, in that order, and forwards them to the static helper. The helper delegates
 * to the module and rejects a null result.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideRouteSearchByShortNameFactory implements Factory<UseCaseRequest<String>> {
  private final SearchModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<SearchRepository> repositoryProvider;

  public SearchModule_ProvideRouteSearchByShortNameFactory(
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
  public UseCaseRequest<String> get() {
    // The arguments follow the module method's parameter order: executor, post-execution thread,
    // repository. The providers have distinct types, so a swapped argument fails to compile rather
    // than misbinding at run time.
    return provideRouteSearchByShortName(module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
  }

  public static SearchModule_ProvideRouteSearchByShortNameFactory create(
      SearchModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<SearchRepository> repositoryProvider) {
    return new SearchModule_ProvideRouteSearchByShortNameFactory(module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  public static UseCaseRequest<String> provideRouteSearchByShortName(SearchModule instance,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      SearchRepository repository) {
    // checkNotNull passes a non-null use case through untouched. A null from the module becomes a
    // NullPointerException with this message, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideRouteSearchByShortName(threadExecutor, postExecutionThread, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

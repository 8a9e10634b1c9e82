/*
 * Exposes SearchModule's SearchMD5Fetcher binding through Dagger's Factory interface. The
 * constructor and create() only store the module and the two providers, so neither provider is
 * called until get() runs. Each get() reads a search repository and a route-search request, then
 * passes them with the stored module to the static provideCompareMD5Fetcher. That method calls the
 * module and turns a null result into an exception.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.publictransit.datasource.SearchMD5Fetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideCompareMD5FetcherFactory implements Factory<SearchMD5Fetcher> {
  private final SearchModule module;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider;

  public SearchModule_ProvideCompareMD5FetcherFactory(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider) {
    this.module = module;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.searchRequestProvider = searchRequestProvider;
  }

  @Override
  public SearchMD5Fetcher get() {
    // Nothing here caches the result, so each call asks both providers and then the module again.
    // The repository is read before the request because that is the helper's parameter order.
    return provideCompareMD5Fetcher(module, searchRepositoryProvider.get(), searchRequestProvider.get());
  }

  public static SearchModule_ProvideCompareMD5FetcherFactory create(
      SearchModule module,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider) {
    return new SearchModule_ProvideCompareMD5FetcherFactory(module, searchRepositoryProvider, searchRequestProvider);
  }

  public static SearchMD5Fetcher provideCompareMD5Fetcher(SearchModule instance,
      SearchRepository searchRepository,
      UseCaseRequest<RouteSearchRequest> searchRequest) {
    // Preconditions.checkNotNull returns the module's fetcher unchanged when it is non-null. It
    // throws a NullPointerException carrying this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideCompareMD5Fetcher(searchRepository, searchRequest), "Cannot return null from a non-@Nullable @Provides method");
  }
}

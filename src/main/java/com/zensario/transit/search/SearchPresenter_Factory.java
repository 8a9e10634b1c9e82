/*
 * Builds SearchPresenter instances: get asks each provider for a value and passes both to
 * newInstance, which calls the constructor, while create simply wraps the two providers. Each call
 * to get or newInstance makes a new presenter; any reuse per activity has to come from the
 * component that calls this factory.
 */
package com.zensario.transit.search;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.RouteSearchRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider;

  private final Provider<TransitTypeRepo> repoProvider;

  public SearchPresenter_Factory(
      Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider,
      Provider<TransitTypeRepo> repoProvider) {
    this.searchRequestProvider = searchRequestProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public SearchPresenter get() {
    // Both dependencies are taken from their providers at the moment a presenter is built.
    return newInstance(searchRequestProvider.get(), repoProvider.get());
  }

  public static SearchPresenter_Factory create(
      Provider<UseCaseRequest<RouteSearchRequest>> searchRequestProvider,
      Provider<TransitTypeRepo> repoProvider) {
    return new SearchPresenter_Factory(searchRequestProvider, repoProvider);
  }

  public static SearchPresenter newInstance(
      UseCaseRequest<RouteSearchRequest> searchRequest, TransitTypeRepo repo) {
    return new SearchPresenter(searchRequest, repo);
  }
}

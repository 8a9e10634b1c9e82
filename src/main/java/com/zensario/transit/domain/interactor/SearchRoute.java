/*
 * Use case over the SearchRepository whose two forms do different jobs: without a request it
 * returns the cached MD5 data, and with a RouteSearchRequest it runs a route search.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.RouteSearchRequest;

import rx.Observable;

/**
 * Use Case for the {@link SearchRepository}
 */
public class SearchRoute extends UseCaseRequest<RouteSearchRequest> {

  private final SearchRepository repository;

  public SearchRoute(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      SearchRepository repository) {
    super(threadExecutor, postExecutionThread);
    this.repository = repository;
  }

  @Override protected Observable buildUseCaseObservable() {
    // Unlike most use cases here, the no-argument form does not throw, so callers may execute it
    // without a request.
    return repository.getMD5Cache();
  }

  @Override
  protected Observable buildUseCaseObservable(final RouteSearchRequest searchRequest) {
    return repository.search(searchRequest);
  }
}

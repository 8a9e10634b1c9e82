/*
 * Use case that fetches a search file from the SearchRepository, keyed by the MD5 string carried
 * in a SearchMD5entity.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.entity.SearchMD5entity;

import rx.Observable;

public class GetSearchFile extends UseCaseRequest<SearchMD5entity> {

  private final SearchRepository repository;

  public GetSearchFile(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      SearchRepository repository) {
    super(threadExecutor, postExecutionThread);
    this.repository = repository;
  }

  @Override protected Observable buildUseCaseObservable() {
    // Without a request there is no MD5 to look up, so the no-argument form always throws and
    // callers must pass a SearchMD5entity.
    throw new UnsupportedOperationException("Operation is not available!!!");
  }

  @Override
  protected Observable buildUseCaseObservable(final SearchMD5entity md5entity) {
    return repository.fetchSearchFile(md5entity.getMd5());
  }
}

/*
 * Use case with no request argument that returns the park-and-ride list from the SearchRepository.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import javax.inject.Inject;

import rx.Observable;

/**
 *
 * Show ParkRides
 *
 */
public class ParkRides extends UseCase {

  private final SearchRepository repository;

  /**
   * The repository comes first here, unlike the request-based use cases; ParkRides_Factory passes
   * its arguments in this same order.
   */
  @Inject public ParkRides(SearchRepository repository, ThreadExecutor executor, PostExecutionThread thread) {
    super(executor, thread);
    this.repository = repository;
  }

  @Override protected Observable buildUseCaseObservable() {
    return repository.getParkRides();
  }
}

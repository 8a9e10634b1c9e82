/*
 * Use case that asks the TripScheduleRepository for a trip schedule, passing the TripRequest
 * through untouched.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.TripRequest;

import rx.Observable;

public class GetTrip extends UseCaseRequest<TripRequest> {

  private final TripScheduleRepository repository;

  public GetTrip(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      TripScheduleRepository repository) {
    super(threadExecutor, postExecutionThread);
    this.repository = repository;
  }

  @Override
  protected Observable buildUseCaseObservable() {
    // Always throws UnsupportedOperationException; a trip needs a TripRequest, so callers must use
    // the overload that takes one.
    throw new UnsupportedOperationException("Operation is not available!!!");
  }

  @Override protected Observable buildUseCaseObservable(final TripRequest request) {
    // No checks are made here; a null request reaches the repository as it is.
    return repository.tripSchedule(request);
  }
}

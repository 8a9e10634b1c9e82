/*
 * Use case that forwards a StopScheduleRequest unchanged to the StopScheduleRepository and returns
 * its Observable; the executor and post-execution thread are handed to UseCaseRequest.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.StopScheduleRequest;

import rx.Observable;

public class GetStopTimeSchedule extends UseCaseRequest<StopScheduleRequest> {

  private final StopScheduleRepository repository;

  public GetStopTimeSchedule(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      StopScheduleRepository repository) {
    super(threadExecutor, postExecutionThread);
    this.repository = repository;
  }

  @Override protected Observable buildUseCaseObservable() {
    // Only the request form is usable: no schedule can be asked for without a StopScheduleRequest,
    // so this always throws UnsupportedOperationException.
    throw new UnsupportedOperationException("Operation is not available!!!");
  }

  @Override protected Observable buildUseCaseObservable(final StopScheduleRequest request) {
    return repository.getStopTimeSchedule(request);
  }
}

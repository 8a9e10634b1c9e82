/*
 * Use case that emits a RouteEntity schedule by passing a RouteRequest to
 * TripScheduleRepository.routeSchedule. Calling it without a request throws.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.RouteRequest;

import rx.Observable;

public class GetRouteSchedule extends UseCaseRequest<RouteRequest> {

    private final TripScheduleRepository repository;

    public GetRouteSchedule(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                            TripScheduleRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // A route request is required, so the builder without one fails synchronously.
        throw new UnsupportedOperationException("Operations is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(RouteRequest request) {
        // This shares a repository type with GetReverseTripId but calls routeSchedule rather than
        // reverseTripId.
        return repository.routeSchedule(request);
    }
}

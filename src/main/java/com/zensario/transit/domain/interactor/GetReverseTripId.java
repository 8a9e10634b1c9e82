/*
 * Use case that resolves a reverse trip by passing a ReverseTripRequest to
 * TripScheduleRepository.reverseTripId. Calling it without a request is unsupported and throws.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.ReverseTripRequest;

import rx.Observable;

public class GetReverseTripId extends UseCaseRequest<ReverseTripRequest> {

    private final TripScheduleRepository repository;

    public GetReverseTripId(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                            TripScheduleRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The builder without a request fails with UnsupportedOperationException before any
        // Observable is made.
        throw new UnsupportedOperationException("Operations is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(ReverseTripRequest request) {
        // The request is forwarded untouched, and the repository's Observable is returned as it
        // is.
        return repository.reverseTripId(request);
    }
}

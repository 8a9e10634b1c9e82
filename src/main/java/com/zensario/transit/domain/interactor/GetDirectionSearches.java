/*
 * Use case over stored direction searches. With no request it emits every saved TripPlanRequest.
 * With a DirectionSearchRequest it reads the request's action string and stores or deletes the
 * wrapped TripPlanRequest.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;

import rx.Observable;

public class GetDirectionSearches extends UseCaseRequest<DirectionSearchRequest> {

    private final DirectionSearchRepository repository;

    public GetDirectionSearches(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread, DirectionSearchRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return repository.get();
    }

    @Override
    protected Observable buildUseCaseObservable(DirectionSearchRequest request) {

        // The action is matched exactly and case-sensitively, so "Put" or "remove" go to the
        // default branch. A null action makes the String switch throw NullPointerException.
        switch (request.getAction()) {

            case "put":
                return repository.put(request.getRequest());

            case "delete":
                return repository.remove(request.getRequest());
            // Thrown while the Observable is being built, before it exists, so the failure never
            // reaches a subscriber as onError.
            default:
                throw new UnsupportedOperationException("Action is not supported");
        }

    }
}

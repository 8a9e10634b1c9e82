/*
 * Use case that emits a SavedNearbyStopsEntity by passing a SavedNearbyStopsRequest to
 * NearbyStopsRepository.savedNearbyStops. It is injectable, and calling it without a request
 * throws.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.SavedNearbyStopsRequest;

import javax.inject.Inject;

import rx.Observable;

public class GetSavedNearbyStops extends UseCaseRequest<SavedNearbyStopsRequest> {
    private final NearbyStopsRepository repository;

    @Inject
    public GetSavedNearbyStops(ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread, NearbyStopsRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // A request is required, so the builder without one fails with
        // UnsupportedOperationException rather than returning an empty Observable.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(SavedNearbyStopsRequest request) {
        // The request is forwarded untouched. This uses the same repository type as GetNearbyStops
        // but a different method.
        return repository.savedNearbyStops(request);
    }
}

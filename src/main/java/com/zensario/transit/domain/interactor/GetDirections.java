/*
 * Use case that asks BaseApi for directions for a TripPlanRequest and records that request in the
 * DirectionSearchDataStore as results arrive. The caller receives the API results unchanged, and
 * the save runs alongside them as a side effect. Only the form that takes a request is supported.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import rx.Observable;
import rx.functions.Action1;

public class GetDirections extends UseCaseRequest<TripPlanRequest> {

    private final BaseApi baseApi;
    private final DirectionSearchDataStore dataStore;

    public GetDirections(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BaseApi baseApi, DirectionSearchDataStore dataStore) {
        super(threadExecutor, postExecutionThread);
        this.baseApi = baseApi;
        this.dataStore = dataStore;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Directions need a request, so calling the builder with no arguments fails straight away.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(final TripPlanRequest request) {

        // doOnNext runs once for each emitted result, so an API stream that emits twice saves the
        // request twice. If the API fails before it emits anything, nothing is saved.
        return baseApi.getDirections(request).doOnNext(new Action1<DirectionResults>() {
            // Runs on whichever thread delivers the API result and starts the save by subscribing
            // to it inline.
            @Override
            public void call(DirectionResults directionResults) {
                // Subscribed with an error handler that ignores failures, so a failed save is
                // not reported to the caller.
                dataStore.put(request).subscribe(new Action1<Object>() {
                    // Values emitted by the save are ignored; only the side effect matters.
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        });
    }
}

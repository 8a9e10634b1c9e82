/*
 * Use case that emits transit polyline data for a StopModel by delegating to
 * PolyLineDataStore.getTransitPolyLine. It needs a stop, so the form without an argument throws.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import javax.inject.Inject;

import rx.Observable;

public class GetPolyLine extends UseCaseRequest<StopModel> {

    private final PolyLineDataStore dataStore;

    @Inject
    public GetPolyLine(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                       PolyLineDataStore dataStore) {
        super(threadExecutor, postExecutionThread);
        this.dataStore = dataStore;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // With no stop there is nothing to draw, so this throws UnsupportedOperationException
        // synchronously.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(StopModel stop) {
        // The stop is passed straight to the data store, which builds the Observable.
        return dataStore.getTransitPolyLine(stop);
    }
}

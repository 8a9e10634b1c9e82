/*
 * Use case that emits the stops near a location by passing the StopsNearLocationRequest to
 * NearbyStopsRepository unchanged. The form without a request throws. The class is injectable so
 * that GetNearbyStops_Factory can build it.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.StopsNearLocationRequest;

import javax.inject.Inject;

import rx.Observable;

public class GetNearbyStops extends UseCaseRequest<StopsNearLocationRequest> {

    private final NearbyStopsRepository nearbyStopsDataRepository;

    @Inject
    public GetNearbyStops(NearbyStopsRepository nearbyStopsDataRepository, ThreadExecutor threadExecutor,
                          PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.nearbyStopsDataRepository = nearbyStopsDataRepository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // A location request is required, so building without one fails immediately with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(StopsNearLocationRequest stopsNearLocationRequest) {
        // The request is passed on as it is, and this class does no validation of it.
        return nearbyStopsDataRepository.nearbyStops(stopsNearLocationRequest);
    }
}

/*
 * Use case that emits StopRTEntity data for a list of stops by handing the whole list to
 * RTStopTimeRepository in a single call. It has no form without an argument.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import java.util.List;

import rx.Observable;

public class GetRTStopTime extends UseCaseRequest<List<Stop>> {

    private final RTStopTimeRepository repository;

    public GetRTStopTime(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                         RTStopTimeRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Real-time times need stops, so building without a list throws.
        throw new UnsupportedOperationException("Operations is not available!!!");
    }

    @Override
    protected Observable buildUseCaseObservable(List<Stop> stops) {
        // The list is passed on as a whole and is not checked here, so an empty or null list
        // reaches the repository unchanged.
        return repository.getRTStopTime(stops);
    }
}

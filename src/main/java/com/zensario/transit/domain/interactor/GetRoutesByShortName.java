/*
 * Use case with two unrelated outputs from SearchRepository. Without an argument it emits the
 * cached MD5 string. Given a route short name, it emits the matching RouteSearchEntity list.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import rx.Observable;

public class GetRoutesByShortName extends UseCaseRequest<String> {

    private final SearchRepository repository;

    public GetRoutesByShortName(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread, SearchRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // This form needs no input and returns the repository's MD5 cache Observable.
        return repository.getMD5Cache();
    }

    @Override
    protected Observable buildUseCaseObservable(String routeShortName) {
        // The short name is passed on unchanged; this class applies no trimming or case folding.
        return repository.getRoutesByShortName(routeShortName);
    }
}

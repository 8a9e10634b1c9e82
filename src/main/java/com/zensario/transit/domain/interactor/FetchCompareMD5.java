/*
 * Use case that turns a SearchMD5Fetcher into the subscription logic of an Observable, so the
 * fetcher's work runs only when something subscribes.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.publictransit.datasource.SearchMD5Fetcher;

import rx.Observable;

public class FetchCompareMD5 extends UseCase {

    private final SearchMD5Fetcher fetcher;

    public FetchCompareMD5(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                           SearchMD5Fetcher searchMD5Fetcher) {
        super(threadExecutor, postExecutionThread);
        this.fetcher = searchMD5Fetcher;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Observable.create calls back into the fetcher on each subscription, so subscribing twice
        // runs the fetch twice.
        return Observable.create(fetcher);
    }
}

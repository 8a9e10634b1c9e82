/*
 * Adds a request-taking form of execute to UseCase: the request goes into building the Observable,
 * which then runs through the same schedule step.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;

/**
 * A use case that takes a request of type T. Both execute forms share the one subscription that
 * unsubscribe() releases.
 */
public abstract class UseCaseRequest<T> extends UseCase {

    protected UseCaseRequest(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    /**
     * Builds the Observable for the given request.
     */
    protected abstract Observable buildUseCaseObservable(T request);

    /**
     * Runs the use case for the given request.
     *
     * @param useCaseSubscriber the subscriber that hears the results.
     * @param request the request the Observable is built for.
     */
    @SuppressWarnings("unchecked")
    public void execute(Subscriber useCaseSubscriber, T request) {
        // Overwrites the subscription that the plain execute also writes, so the last run started,
        // of either form, is the one unsubscribe() stops.
        this.subscription = schedule(this.buildUseCaseObservable(request)).subscribe(useCaseSubscriber);
    }
}

/*
 * Base of the interactors: a subclass supplies buildUseCaseObservable, and execute wraps it with
 * the two schedulers, subscribes the caller's subscriber and keeps the subscription so a later
 * unsubscribe() can stop delivery, for example when a screen goes away.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Abstract class for a use case (interactor). Each use case builds its Observable, which runs on
 * the ThreadExecutor and delivers its results on the PostExecutionThread.
 */
public abstract class UseCase {

    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;

    /**
     * The subscription of the last execute call, released by unsubscribe().
     */
    Subscription subscription = Subscriptions.empty();

    protected UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    /**
     * Builds the Observable that will be used when executing the use case.
     */
    protected abstract Observable buildUseCaseObservable();

    /**
     * Runs the use case. The Observable is built on the calling thread, so a use case that cannot
     * run without a request throws here.
     *
     * @param useCaseSubscriber the subscriber that hears the results.
     */
    @SuppressWarnings("unchecked")
    public void execute(Subscriber useCaseSubscriber) {
        this.subscription = schedule(this.buildUseCaseObservable()).subscribe(useCaseSubscriber);
    }

    /**
     * Work on the ThreadExecutor, results on the PostExecutionThread.
     */
    Observable schedule(Observable observable) {
        // subscribeOn moves the subscription and the work onto the executor's threads; observeOn
        // then hands each result to the subscriber on the post-execution scheduler.
        return observable.subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
    }

    /**
     * Unsubscribes from the current subscription, if it is still running.
     */
    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}

/*
 * Extends rx.Subscriber, so presenters can pass instances straight to UseCase.execute and
 * UseCaseRequest.execute, which subscribe them to the built Observable.
 */
package com.zensario.transit.domain.interactor;

/**
 * Default subscriber base class; every callback does nothing, so subclasses override only what
 * they need. An error that is not overridden is swallowed rather than thrown.
 */
public class DefaultSubscriber<T> extends rx.Subscriber<T> {
    @Override
    public void onCompleted() {
        // no-op by default.
    }

    @Override
    public void onError(Throwable e) {
        // no-op by default.
    }

    @Override
    public void onNext(T t) {
        // no-op by default.
    }
}

/*
 * Use case over the saved stops in SearchRepository. Without a request it emits the whole saved
 * list. With a GetBookmarkStopRequest it emits the one saved stop that the request selects.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.GetBookmarkStopRequest;

import rx.Observable;

public class GetBookmarkStops extends UseCaseRequest<GetBookmarkStopRequest> {

    private final SearchRepository repository;

    public GetBookmarkStops(SearchRepository repository, ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Emits an ArrayList of StopModel holding every saved stop.
        return repository.getSavedStops();
    }

    @Override
    protected Observable buildUseCaseObservable(GetBookmarkStopRequest request) {
        // Emits a single StopModel for the given request; this class does no checking of the
        // request first.
        return repository.getSavedStop(request);
    }
}

/*
 * Use case that reads, stores or removes saved directions in the GDirectionRepository, choosing
 * the repository call from the request's action.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;

import rx.Observable;

public class SavedDirections extends UseCaseRequest<SaveDirectionRequest> {
  private final GDirectionRepository repository;

  public SavedDirections(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      GDirectionRepository repository) {
    super(threadExecutor, postExecutionThread);
    this.repository = repository;
  }

  protected Observable buildUseCaseObservable() {
    // The no-argument form is the read path: it returns repository.get() with no filter.
    return repository.get();
  }

  protected Observable buildUseCaseObservable(final SaveDirectionRequest request) {
    // Actions are matched exactly and case-sensitively: "put" stores the request's results and
    // "delete" removes them. Any other value throws UnsupportedOperationException, and a null
    // action throws NullPointerException from the string switch.
    switch (request.getAction()) {
      case "put":
        return repository.put(request.getResults());
      case "delete":
        return repository.remove(request.getResults());
      default:
        throw new UnsupportedOperationException("Action is not supported");
    }
  }
}

/*
 * Use case that bookmarks a stop, or removes its bookmark, through the SearchRepository; the
 * action on the BookmarkStopsRequest picks the call, and the whole request is passed on.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.model.BookmarkStopsRequest;

import rx.Observable;

/**
 *
 * Use Case for the {@link SearchRepository} to Bookmark/Un-Bookmark Transit Stops
 *
 */
public class ToggleBookmarkStop extends UseCaseRequest<BookmarkStopsRequest> {

  private final SearchRepository repository;

  public ToggleBookmarkStop(SearchRepository repository, ThreadExecutor executor, PostExecutionThread thread) {
    super(executor, thread);
    this.repository = repository;
  }

  @Override protected Observable buildUseCaseObservable() {
    // There is no stop to toggle without a request, so this always throws.
    throw new UnsupportedOperationException("Operation is not available!!!");
  }

  @Override
  protected Observable buildUseCaseObservable(final BookmarkStopsRequest stopsRequest) {
    BookmarkStopsRequest bookmark = stopsRequest;
    // Only the exact strings "put" (save) and "delete" (unsave) are accepted; anything else throws
    // UnsupportedOperationException, and a null action throws NullPointerException.
    switch (bookmark.getAction()) {
      case "put":
        return repository.saveStop(bookmark);
      case "delete":
        return repository.unSaveStop(bookmark);
      default:
        throw new UnsupportedOperationException("Action is not supported");
    }
  }
}

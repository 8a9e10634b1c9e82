/*
 * Declares two bookmark use cases, one that reads bookmarked stops and one that toggles a stop's
 * bookmark. Each is built from a SearchRepository, a ThreadExecutor and a PostExecutionThread.
 * Both are bound under @Named qualifiers, so injection sites must use the matching name,
 * GetBookmarkStops or BookmarkStops, to receive them.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetBookmarkStops;
import com.zensario.transit.domain.interactor.ToggleBookmarkStop;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;

import dagger.Provides;

import javax.inject.Named;

/**
 * Has no fields; every dependency arrives as a method parameter of types that ApplicationModule's
 * provide methods return.
 */
@dagger.Module
public class BookmarkStopsModule {

  /**
   * Both methods take the SearchRepository as the bookmark source, so reading and toggling go
   * through the same repository type.
   */
  @PerActivity
  @Provides
  @Named("GetBookmarkStops")
  UseCaseRequest<GetBookmarkStopRequest> provideGetBookmarkStopsUseCase(
      SearchRepository bookmarkRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetBookmarkStops(bookmarkRepository, threadExecutor, postExecutionThread);
  }

  /**
   * Requests for UseCaseRequest<BookmarkStopsRequest> named BookmarkStops receive a
   * ToggleBookmarkStop built from the same three dependencies.
   */
  @PerActivity
  @Provides
  @Named("BookmarkStops")
  UseCaseRequest<BookmarkStopsRequest> provideToggleBookmarkStop(
      SearchRepository bookmarkRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new ToggleBookmarkStop(bookmarkRepository, threadExecutor, postExecutionThread);
  }
}

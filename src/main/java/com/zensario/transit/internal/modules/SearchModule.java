/*
 * Binds the route search use cases, all activity-scoped, and wires them into a chain. The
 * "SearchRoute" use case is injected into a SearchMD5Fetcher together with the repository's public
 * cache. That fetcher is then the input to the "checkMD5" FetchCompareMD5 use case. The remaining
 * two bindings, "fetchSearchFile" and "searchRouteByShortName", each depend only on the repository
 * and the threading objects.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.FetchCompareMD5;
import com.zensario.transit.domain.interactor.GetRoutesByShortName;
import com.zensario.transit.domain.interactor.GetSearchFile;
import com.zensario.transit.domain.interactor.SearchRoute;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchMD5entity;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.publictransit.datasource.SearchMD5Fetcher;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class SearchModule {

  @PerActivity
  @Provides @Named("SearchRoute")
  UseCaseRequest<RouteSearchRequest> provideSearchRouteUseCase(
      SearchRepository searchRepository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new SearchRoute(threadExecutor, postExecutionThread, searchRepository);
  }

  /**
   * The fetcher is bound without a qualifier, so any injection of SearchMD5Fetcher receives this
   * one. Its search use case comes from the "SearchRoute" binding above.
   */
  @PerActivity
  @Provides
  SearchMD5Fetcher provideCompareMD5Fetcher(SearchRepository repo,  @Named("SearchRoute") UseCaseRequest<RouteSearchRequest> getSearchRequest) {
    // getPublicCache() runs once, when the fetcher is provided; the fetcher keeps whatever that
    // call returned.
    return new SearchMD5Fetcher(repo.getPublicCache(), getSearchRequest);
  }

  /**
   * Depends on the fetcher binding, so building this use case first builds the fetcher and,
   * through it, the "SearchRoute" use case.
   */
  @PerActivity
  @Provides @Named("checkMD5")
  UseCase provideCheckMD5UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, SearchMD5Fetcher md5Fetcher) {
    return new FetchCompareMD5(threadExecutor, postExecutionThread, md5Fetcher);
  }

  @PerActivity
  @Provides @Named("fetchSearchFile")
  UseCaseRequest<SearchMD5entity> provideSearchFileRequest(ThreadExecutor threadExecutor,
                                                PostExecutionThread postExecutionThread,
                                                SearchRepository repository){
    return new GetSearchFile(threadExecutor, postExecutionThread,repository);
  }

  /**
   * Requests are plain Strings, so the qualifier alone separates this binding from any other
   * UseCaseRequest<String>.
   */
  @PerActivity
  @Provides @Named("searchRouteByShortName")
  UseCaseRequest<String> provideRouteSearchByShortName(ThreadExecutor threadExecutor,
                                                      PostExecutionThread postExecutionThread,
                                                      SearchRepository repository){
    return new GetRoutesByShortName(threadExecutor, postExecutionThread,repository);
  }
}

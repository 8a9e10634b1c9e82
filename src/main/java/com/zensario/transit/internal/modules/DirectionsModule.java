/*
 * Binds two activity-scoped use cases for trip planning, both sharing the thread executor and
 * post-execution thread. The TripPlanRequest use case is built from the API client and the
 * direction search data store. The DirectionSearchRequest use case is built from the direction
 * search repository.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetDirectionSearches;
import com.zensario.transit.domain.interactor.GetDirections;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class DirectionsModule {

  @PerActivity
  @Provides @Named("GetDirections")
  UseCaseRequest<TripPlanRequest> provideGetDirectionsUseCase(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, BaseApi baseApi, DirectionSearchDataStore repo) {
      return new GetDirections(threadExecutor, postExecutionThread, baseApi , repo);
  }

  /**
   * Requested as "GetDirectionSearches"; unlike the GetDirections binding, it needs no API client.
   */
  @PerActivity
  @Provides @Named("GetDirectionSearches")
  UseCaseRequest<DirectionSearchRequest> provideDirectionSearchUseCase(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, DirectionSearchRepository repository) {
      return new GetDirectionSearches(threadExecutor, postExecutionThread,repository);
  }

}

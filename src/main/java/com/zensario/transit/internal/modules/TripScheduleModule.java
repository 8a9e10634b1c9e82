/*
 * Wires the trip-schedule screen for one activity from the CourseParcelable given at construction.
 * It binds the route-schedule use case under the name getRouteSchedule. It then builds a presenter
 * whose type depends on the parcelable. The presenter binding also takes the getTripSchedule,
 * getReverseTrip and fetchAppSettings use cases, which come from other bindings in the graph.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetRouteSchedule;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.CoursePresenter;
import com.zensario.transit.tripschedule.RouteSchedulePresenter;
import com.zensario.transit.tripschedule.TripSchedulePresenter;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class TripScheduleModule {

  /**
   * Fixed for the module's lifetime. Its isTrip flag decides which presenter
   * provideCoursePresenter builds.
   */
  private final CourseParcelable parcelable;

  public TripScheduleModule(CourseParcelable parcelable) {
    this.parcelable = parcelable;
  }

  @PerActivity @Provides @Named("getRouteSchedule") UseCaseRequest<RouteRequest> provideGetRouteUseCase(ThreadExecutor threadExecutor,
                                                          PostExecutionThread postExecutionThread,
                                                          TripScheduleRepository tripScheduleRepository) {
    return new GetRouteSchedule(threadExecutor, postExecutionThread, tripScheduleRepository);
  }

  @Provides @PerActivity
  CoursePresenter provideCoursePresenter(@Named("getRouteSchedule") UseCaseRequest<RouteRequest> getRouteUseCase,
                                         @Named("getTripSchedule") UseCaseRequest<TripRequest> getTripUseCase,
                                         @Named("getReverseTrip") UseCaseRequest<ReverseTripRequest> getReverseTripUseCase,
      @Named("fetchAppSettings") UseCase fetchAppSettings) {
    // Trip courses get a TripSchedulePresenter built from the trip and reverse-trip use cases. Any
    // other course gets a RouteSchedulePresenter built from the route use case. All four use cases
    // are injected either way, so each must be bindable even when the chosen presenter ignores
    // some.
    if (parcelable.isTrip()) {
      return new TripSchedulePresenter(parcelable, getTripUseCase, getReverseTripUseCase, fetchAppSettings);
    } else {
      return new RouteSchedulePresenter(parcelable, getRouteUseCase, fetchAppSettings);
    }
  }

}

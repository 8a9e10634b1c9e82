/*
 * Supplies the CoursePresenter by resolving four use-case providers and passing them to the
 * module's provideCoursePresenter, which picks a presenter type from its stored parcelable. The
 * constructor and create() only store the module and providers. get() resolves every provider on
 * each call, before the module makes its choice, and the static helper refuses a null presenter.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripschedule.CoursePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripScheduleModule_ProvideCoursePresenterFactory
    implements Factory<CoursePresenter> {
  private final TripScheduleModule module;
  /**
   * These providers carry no name qualifiers themselves. They line up with the module's
   * getRouteSchedule, getTripSchedule and getReverseTrip parameters and its fetchAppSettings
   * parameter, in that order.
   */
  private final Provider<UseCaseRequest<RouteRequest>> routeRequestProvider;
  private final Provider<UseCaseRequest<TripRequest>> tripRequestProvider;
  private final Provider<UseCaseRequest<ReverseTripRequest>> reverseTripProvider;
  private final Provider<UseCase> fetchAppSettingsProvider;

  public TripScheduleModule_ProvideCoursePresenterFactory(
      TripScheduleModule module,
      Provider<UseCaseRequest<RouteRequest>> routeRequestProvider,
      Provider<UseCaseRequest<TripRequest>> tripRequestProvider,
      Provider<UseCaseRequest<ReverseTripRequest>> reverseTripProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    this.module = module;
    this.routeRequestProvider = routeRequestProvider;
    this.tripRequestProvider = tripRequestProvider;
    this.reverseTripProvider = reverseTripProvider;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
  }

  @Override
  public CoursePresenter get() {
    // All four providers are resolved before the module looks at the parcelable. So a route course
    // still requests the trip and reverse-trip use cases, and a trip course still requests the
    // route use case.
    return provideCoursePresenter(
        module,
        routeRequestProvider.get(),
        tripRequestProvider.get(),
        reverseTripProvider.get(),
        fetchAppSettingsProvider.get());
  }

  public static TripScheduleModule_ProvideCoursePresenterFactory create(
      TripScheduleModule module,
      Provider<UseCaseRequest<RouteRequest>> routeRequestProvider,
      Provider<UseCaseRequest<TripRequest>> tripRequestProvider,
      Provider<UseCaseRequest<ReverseTripRequest>> reverseTripProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    return new TripScheduleModule_ProvideCoursePresenterFactory(
        module,
        routeRequestProvider,
        tripRequestProvider,
        reverseTripProvider,
        fetchAppSettingsProvider);
  }

  /**
   * Static, so a presenter can be built from use cases that are already resolved, with no factory
   * instance.
   */
  public static CoursePresenter provideCoursePresenter(
      TripScheduleModule instance,
      UseCaseRequest<RouteRequest> routeRequest,
      UseCaseRequest<TripRequest> tripRequest,
      UseCaseRequest<ReverseTripRequest> reverseTripRequest,
      UseCase fetchAppSettings) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // injecting a null presenter into the screen.
    return Preconditions.checkNotNull(
        instance.provideCoursePresenter(
            routeRequest, tripRequest, reverseTripRequest, fetchAppSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

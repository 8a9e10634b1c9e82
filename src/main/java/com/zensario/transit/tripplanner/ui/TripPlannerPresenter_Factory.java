/*
 * Dagger Factory that builds TripPlannerPresenter from five providers, one for each constructor
 * dependency. get calls every provider each time it runs, so each presenter it returns gets
 * whatever the providers supply at that moment. create only wraps the providers, and newInstance
 * calls the package-private constructor, which is reachable because this class sits in the same
 * package.
 */
package com.zensario.transit.tripplanner.ui;

import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.tripplanner.model.DirectionSearchRequest;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripPlannerPresenter_Factory implements Factory<TripPlannerPresenter> {
  private final Provider<UseCaseRequest<TripPlanRequest>> getDirectionsProvider;

  private final Provider<UseCaseRequest<DirectionSearchRequest>> getDirectionSearchesProvider;

  private final Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider;

  private final Provider<UseCaseRequest<String>> getRouteSearchByShortNameProvider;

  private final Provider<UseCase> fetchAppSettingsProvider;

  public TripPlannerPresenter_Factory(
      Provider<UseCaseRequest<TripPlanRequest>> getDirectionsProvider,
      Provider<UseCaseRequest<DirectionSearchRequest>> getDirectionSearchesProvider,
      Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider,
      Provider<UseCaseRequest<String>> getRouteSearchByShortNameProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    this.getDirectionsProvider = getDirectionsProvider;
    this.getDirectionSearchesProvider = getDirectionSearchesProvider;
    this.saveDirectionsProvider = saveDirectionsProvider;
    this.getRouteSearchByShortNameProvider = getRouteSearchByShortNameProvider;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
  }

  @Override
  public TripPlannerPresenter get() {
    // Each get call builds a new presenter, and the providers are read in constructor order:
    // getDirections, getDirectionSearches, saveDirections, getRouteSearchByShortName,
    // fetchAppSettings.
    return newInstance(
        getDirectionsProvider.get(),
        getDirectionSearchesProvider.get(),
        saveDirectionsProvider.get(),
        getRouteSearchByShortNameProvider.get(),
        fetchAppSettingsProvider.get());
  }

  /**
   * Stores the providers without calling them; no presenter is built until get runs.
   */
  public static TripPlannerPresenter_Factory create(
      Provider<UseCaseRequest<TripPlanRequest>> getDirectionsProvider,
      Provider<UseCaseRequest<DirectionSearchRequest>> getDirectionSearchesProvider,
      Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider,
      Provider<UseCaseRequest<String>> getRouteSearchByShortNameProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    return new TripPlannerPresenter_Factory(
        getDirectionsProvider,
        getDirectionSearchesProvider,
        saveDirectionsProvider,
        getRouteSearchByShortNameProvider,
        fetchAppSettingsProvider);
  }

  /**
   * Builds a presenter straight from ready values, with no providers involved.
   */
  public static TripPlannerPresenter newInstance(
      UseCaseRequest<TripPlanRequest> getDirections,
      UseCaseRequest<DirectionSearchRequest> getDirectionSearches,
      UseCaseRequest<SaveDirectionRequest> saveDirections,
      UseCaseRequest<String> getRouteSearchByShortName,
      UseCase fetchAppSettings) {
    return new TripPlannerPresenter(
        getDirections,
        getDirectionSearches,
        saveDirections,
        getRouteSearchByShortName,
        fetchAppSettings);
  }
}

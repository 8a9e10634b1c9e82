/*
 * Builds NearbyStopsPresenter instances for Dagger from seven providers: five request use cases,
 * an app-settings use case and a TransitTypeRepo. create stores the providers in a new factory.
 * get pulls one value from each provider on every call and hands them to newInstance, which passes
 * them to the presenter constructor in the same order. The factory holds only the providers, so
 * whether get receives fresh or shared dependencies depends on how each Provider is bound.
 */
package com.zensario.transit.nearbystops.ui;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each call to get builds a new presenter; the factory keeps no presenter instance of its own.
 */
public final class NearbyStopsPresenter_Factory implements Factory<NearbyStopsPresenter> {
  private final Provider<UseCaseRequest<StopsNearLocationRequest>> getNearbyStopsProvider;

  private final Provider<UseCaseRequest<SavedNearbyStopsRequest>> getSavedNearbyStopsProvider;

  private final Provider<UseCaseRequest<GetBookmarkStopRequest>> getBookmarkStopsProvider;

  private final Provider<UseCaseRequest<BookmarkStopsRequest>> bookmarkStopProvider;

  private final Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider;

  /**
   * This is the only provider that yields a plain UseCase rather than a UseCaseRequest, matching
   * the fetchAppSettingsUseCase parameter of newInstance.
   */
  private final Provider<UseCase> fetchAppSettingsProvider;

  private final Provider<TransitTypeRepo> repoProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public NearbyStopsPresenter_Factory(
      Provider<UseCaseRequest<StopsNearLocationRequest>> getNearbyStopsProvider,
      Provider<UseCaseRequest<SavedNearbyStopsRequest>> getSavedNearbyStopsProvider,
      Provider<UseCaseRequest<GetBookmarkStopRequest>> getBookmarkStopsProvider,
      Provider<UseCaseRequest<BookmarkStopsRequest>> bookmarkStopProvider,
      Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider,
      Provider<UseCase> fetchAppSettingsProvider,
      Provider<TransitTypeRepo> repoProvider) {
    this.getNearbyStopsProvider = getNearbyStopsProvider;
    this.getSavedNearbyStopsProvider = getSavedNearbyStopsProvider;
    this.getBookmarkStopsProvider = getBookmarkStopsProvider;
    this.bookmarkStopProvider = bookmarkStopProvider;
    this.saveDirectionsProvider = saveDirectionsProvider;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public NearbyStopsPresenter get() {
    // Each provider is read exactly once per call, in declaration order; if a provider throws,
    // construction stops before any presenter exists.
    return newInstance(getNearbyStopsProvider.get(), getSavedNearbyStopsProvider.get(), getBookmarkStopsProvider.get(), bookmarkStopProvider.get(), saveDirectionsProvider.get(), fetchAppSettingsProvider.get(), repoProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor, taking the providers in the order
   * newInstance takes the resolved values.
   */
  public static NearbyStopsPresenter_Factory create(
      Provider<UseCaseRequest<StopsNearLocationRequest>> getNearbyStopsProvider,
      Provider<UseCaseRequest<SavedNearbyStopsRequest>> getSavedNearbyStopsProvider,
      Provider<UseCaseRequest<GetBookmarkStopRequest>> getBookmarkStopsProvider,
      Provider<UseCaseRequest<BookmarkStopsRequest>> bookmarkStopProvider,
      Provider<UseCaseRequest<SaveDirectionRequest>> saveDirectionsProvider,
      Provider<UseCase> fetchAppSettingsProvider,
      Provider<TransitTypeRepo> repoProvider) {
    return new NearbyStopsPresenter_Factory(getNearbyStopsProvider, getSavedNearbyStopsProvider, getBookmarkStopsProvider, bookmarkStopProvider, saveDirectionsProvider, fetchAppSettingsProvider, repoProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build a presenter without any providers;
   * the argument order follows the NearbyStopsPresenter constructor.
   */
  public static NearbyStopsPresenter newInstance(
      UseCaseRequest<StopsNearLocationRequest> getNearbyStopsRequest,
      UseCaseRequest<SavedNearbyStopsRequest> getSavedNearbyStopsRequest,
      UseCaseRequest<GetBookmarkStopRequest> getBookmarkStopsRequest,
      UseCaseRequest<BookmarkStopsRequest> bookmarkStopRequest,
      UseCaseRequest<SaveDirectionRequest> saveDirectionsRequest,
      UseCase fetchAppSettingsUseCase,
      TransitTypeRepo repo) {
    return new NearbyStopsPresenter(getNearbyStopsRequest, getSavedNearbyStopsRequest, getBookmarkStopsRequest, bookmarkStopRequest, saveDirectionsRequest, fetchAppSettingsUseCase, repo);
  }
}

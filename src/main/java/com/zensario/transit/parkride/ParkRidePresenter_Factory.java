/*
 * Builds ParkRidePresenter instances from five providers. get takes one value from each provider
 * in constructor order and passes them to newInstance, which calls the constructor. create and the
 * public constructor only store the providers, so no dependency is resolved until get runs, and
 * each get call yields a new presenter.
 */
package com.zensario.transit.parkride;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchMD5entity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParkRidePresenter_Factory implements Factory<ParkRidePresenter> {
  /**
   * Supplies the UseCase that the presenter receives as its first constructor argument,
   * md5Fetcher.
   */
  private final Provider<UseCase> checkMD5FreshnessProvider;

  private final Provider<UseCaseRequest<com.zensario.transit.entity.SearchMD5entity>> searchFileRequestProvider;

  private final Provider<UseCase> parkRidesUseCaseProvider;

  private final Provider<UseCase> fetchAppSettingsProvider;

  private final Provider<TransitTypeRepo> repoProvider;

  public ParkRidePresenter_Factory(
      Provider<UseCase> checkMD5FreshnessProvider,
      Provider<UseCaseRequest<com.zensario.transit.entity.SearchMD5entity>>
          searchFileRequestProvider,
      Provider<UseCase> parkRidesUseCaseProvider,
      Provider<UseCase> fetchAppSettingsProvider,
      Provider<TransitTypeRepo> repoProvider) {
    this.checkMD5FreshnessProvider = checkMD5FreshnessProvider;
    this.searchFileRequestProvider = searchFileRequestProvider;
    this.parkRidesUseCaseProvider = parkRidesUseCaseProvider;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ParkRidePresenter get() {
    // Argument order must match the constructor: the three UseCase providers share one type, so
    // swapping them would still compile but would wire the wrong use case.
    return newInstance(
        checkMD5FreshnessProvider.get(),
        searchFileRequestProvider.get(),
        parkRidesUseCaseProvider.get(),
        fetchAppSettingsProvider.get(),
        repoProvider.get());
  }

  public static ParkRidePresenter_Factory create(
      Provider<UseCase> checkMD5FreshnessProvider,
      Provider<UseCaseRequest<com.zensario.transit.entity.SearchMD5entity>>
          searchFileRequestProvider,
      Provider<UseCase> parkRidesUseCaseProvider,
      Provider<UseCase> fetchAppSettingsProvider,
      Provider<TransitTypeRepo> repoProvider) {
    return new ParkRidePresenter_Factory(
        checkMD5FreshnessProvider,
        searchFileRequestProvider,
        parkRidesUseCaseProvider,
        fetchAppSettingsProvider,
        repoProvider);
  }

  /**
   * Always constructs a new presenter, so any per-activity sharing has to come from whoever caches
   * the result.
   */
  public static ParkRidePresenter newInstance(
      UseCase checkMD5Freshness,
      UseCaseRequest<com.zensario.transit.entity.SearchMD5entity> searchFileRequest,
      UseCase parkRidesUseCase,
      UseCase fetchAppSettings,
      TransitTypeRepo repo) {
    return new ParkRidePresenter(
        checkMD5Freshness, searchFileRequest, parkRidesUseCase, fetchAppSettings, repo);
  }
}

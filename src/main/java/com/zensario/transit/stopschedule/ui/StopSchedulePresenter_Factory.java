/*
 * Dagger factory that turns five use-case providers into a StopSchedulePresenter: the constructor
 * or create stores the providers, and get pulls one value from each and hands them, in constructor
 * order, to newInstance, which calls the presenter's constructor. No provider is asked for a value
 * until get runs.
 */
package com.zensario.transit.stopschedule.ui;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.StopScheduleRequest;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds StopSchedulePresenter instances from providers for its five use cases.
 */
public final class StopSchedulePresenter_Factory implements Factory<StopSchedulePresenter> {
  /**
   * One provider per presenter constructor argument; each field is final and set once, so a
   * factory always builds presenters from the same five sources.
   */
  private final Provider<UseCaseRequest<StopScheduleRequest>> getStopScheduleProvider;

  private final Provider<UseCaseRequest<BookmarkStopsRequest>> putBookmarkStopProvider;

  private final Provider<UseCaseRequest<List<Stop>>> getRTStopTimesProvider;

  private final Provider<UseCaseRequest<StopModel>> getPolyLineProvider;

  private final Provider<UseCase> fetchAppSettingsProvider;

  /**
   * Only stores the providers, so a provider that is slow or fails to build its use case does so
   * later, inside get.
   */
  public StopSchedulePresenter_Factory(
      Provider<UseCaseRequest<StopScheduleRequest>> getStopScheduleProvider,
      Provider<UseCaseRequest<BookmarkStopsRequest>> putBookmarkStopProvider,
      Provider<UseCaseRequest<List<Stop>>> getRTStopTimesProvider,
      Provider<UseCaseRequest<StopModel>> getPolyLineProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    this.getStopScheduleProvider = getStopScheduleProvider;
    this.putBookmarkStopProvider = putBookmarkStopProvider;
    this.getRTStopTimesProvider = getRTStopTimesProvider;
    this.getPolyLineProvider = getPolyLineProvider;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
  }

  /**
   * Providers are asked in argument order, getStopSchedule first and fetchAppSettings last, so a
   * provider that throws stops the later ones from being asked.
   */
  @Override
  public StopSchedulePresenter get() {
    // Each call takes fresh values from all five providers and makes a new presenter.
    return newInstance(
        getStopScheduleProvider.get(),
        putBookmarkStopProvider.get(),
        getRTStopTimesProvider.get(),
        getPolyLineProvider.get(),
        fetchAppSettingsProvider.get());
  }

  /**
   * Same as calling the constructor; it gives callers a static entry point that mirrors
   * newInstance.
   */
  public static StopSchedulePresenter_Factory create(
      Provider<UseCaseRequest<StopScheduleRequest>> getStopScheduleProvider,
      Provider<UseCaseRequest<BookmarkStopsRequest>> putBookmarkStopProvider,
      Provider<UseCaseRequest<List<Stop>>> getRTStopTimesProvider,
      Provider<UseCaseRequest<StopModel>> getPolyLineProvider,
      Provider<UseCase> fetchAppSettingsProvider) {
    return new StopSchedulePresenter_Factory(
        getStopScheduleProvider,
        putBookmarkStopProvider,
        getRTStopTimesProvider,
        getPolyLineProvider,
        fetchAppSettingsProvider);
  }

  /**
   * Lets callers build a presenter from values they already hold; the order is the
   * constructor's.
   */
  public static StopSchedulePresenter newInstance(
      UseCaseRequest<StopScheduleRequest> getStopSchedule,
      UseCaseRequest<BookmarkStopsRequest> putBookmarkStop,
      UseCaseRequest<List<Stop>> getRTStopTimes,
      UseCaseRequest<StopModel> getPolyLine,
      UseCase fetchAppSettings) {
    // If StopSchedulePresenter's constructor gains, loses or reorders a parameter, this call, the
    // fields, get and create must all change with it.
    return new StopSchedulePresenter(
        getStopSchedule, putBookmarkStop, getRTStopTimes, getPolyLine, fetchAppSettings);
  }
}

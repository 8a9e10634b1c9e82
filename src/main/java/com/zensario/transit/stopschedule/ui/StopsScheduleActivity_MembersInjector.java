/*
 * Dagger members injector for StopsScheduleActivity: injectMembers asks the provider for one
 * presenter on each call and passes it to injectPresenter, which assigns the field.
 */
package com.zensario.transit.stopschedule.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a StopsScheduleActivity from its provider.
 */
public final class StopsScheduleActivity_MembersInjector implements MembersInjector<StopsScheduleActivity> {
  private final Provider<StopSchedulePresenter> presenterProvider;

  /**
   * Holds the provider only; nothing is requested from it until injectMembers.
   */
  public StopsScheduleActivity_MembersInjector(Provider<StopSchedulePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StopsScheduleActivity> create(Provider<StopSchedulePresenter> presenterProvider) {
    return new StopsScheduleActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StopsScheduleActivity instance) {
    // Every injection asks the provider again, so each injected activity gets whatever the
    // provider returns on that call.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the class must keep presenter non-private.
   */
  public static void injectPresenter(StopsScheduleActivity instance, StopSchedulePresenter presenter) {
    instance.presenter = presenter;
  }
}

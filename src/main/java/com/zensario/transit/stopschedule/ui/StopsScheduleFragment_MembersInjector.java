/*
 * Dagger members injector for StopsScheduleFragment: injectMembers asks the provider for one
 * presenter on each call and passes it to injectPresenter, which assigns the field.
 */
package com.zensario.transit.stopschedule.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a StopsScheduleFragment from its provider.
 */
public final class StopsScheduleFragment_MembersInjector implements MembersInjector<StopsScheduleFragment> {
  private final Provider<StopSchedulePresenter> presenterProvider;

  /**
   * Holds the provider only; nothing is requested from it until injectMembers.
   */
  public StopsScheduleFragment_MembersInjector(Provider<StopSchedulePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StopsScheduleFragment> create(Provider<StopSchedulePresenter> presenterProvider) {
    return new StopsScheduleFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StopsScheduleFragment instance) {
    // Every injection asks the provider again, so each injected fragment gets whatever the
    // provider returns on that call.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the class must keep presenter non-private.
   */
  public static void injectPresenter(StopsScheduleFragment instance, StopSchedulePresenter presenter) {
    instance.presenter = presenter;
  }
}

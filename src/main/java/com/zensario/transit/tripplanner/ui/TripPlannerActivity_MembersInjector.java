/*
 * Assigns TripPlannerActivity's presenter field for Dagger, asking the provider for a presenter on
 * each injectMembers call. injectPresenter assigns a given presenter directly.
 */
package com.zensario.transit.tripplanner.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripPlannerActivity_MembersInjector
    implements MembersInjector<TripPlannerActivity> {
  private final Provider<TripPlannerPresenter> presenterProvider;

  public TripPlannerActivity_MembersInjector(Provider<TripPlannerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TripPlannerActivity> create(
      Provider<TripPlannerPresenter> presenterProvider) {
    return new TripPlannerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TripPlannerActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TripPlannerActivity instance, TripPlannerPresenter presenter) {
    // A plain field write works because presenter is package-visible and this class is in the same
    // package.
    instance.presenter = presenter;
  }
}

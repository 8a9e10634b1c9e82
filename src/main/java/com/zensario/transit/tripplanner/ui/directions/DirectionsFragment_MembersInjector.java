/*
 * Sets the presenter field of a DirectionsFragment from a Provider. create builds the injector,
 * and injectMembers asks the provider on each call and assigns the result through injectPresenter.
 */
package com.zensario.transit.tripplanner.ui.directions;

import com.zensario.transit.tripplanner.ui.TripPlannerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectionsFragment_MembersInjector implements MembersInjector<DirectionsFragment> {
  private final Provider<TripPlannerPresenter> presenterProvider;

  public DirectionsFragment_MembersInjector(Provider<TripPlannerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DirectionsFragment> create(
      Provider<TripPlannerPresenter> presenterProvider) {
    return new DirectionsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DirectionsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DirectionsFragment instance,
      TripPlannerPresenter presenter) {
    // Writes the package-private field directly, so this class must stay in the fragment's
    // package.
    instance.presenter = presenter;
  }
}

/*
 * Puts a ParkRidePresenter into a ParkRideFragment's presenter field: injectMembers takes one
 * instance from the held Provider on each call and hands it to the static injectPresenter, which
 * does the field write.
 */
package com.zensario.transit.parkride;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkRideFragment_MembersInjector implements MembersInjector<ParkRideFragment> {
  private final Provider<ParkRidePresenter> presenterProvider;

  public ParkRideFragment_MembersInjector(Provider<ParkRidePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ParkRideFragment> create(Provider<ParkRidePresenter> presenterProvider) {
    return new ParkRideFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ParkRideFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so presenter in ParkRideFragment must stay visible to this package.
   */
  public static void injectPresenter(ParkRideFragment instance, ParkRidePresenter presenter) {
    instance.presenter = presenter;
  }
}

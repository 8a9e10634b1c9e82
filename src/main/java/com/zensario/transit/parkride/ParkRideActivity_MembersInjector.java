/*
 * Dagger members injector for ParkRideActivity. Each injection takes one presenter from the
 * provider and writes it into the activity's presenter field.
 */
package com.zensario.transit.parkride;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a ParkRideActivity from its provider.
 */
public final class ParkRideActivity_MembersInjector implements MembersInjector<ParkRideActivity> {
  private final Provider<ParkRidePresenter> presenterProvider;

  public ParkRideActivity_MembersInjector(Provider<ParkRidePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ParkRideActivity> create(Provider<ParkRidePresenter> presenterProvider) {
    return new ParkRideActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ParkRideActivity instance) {
    // Asks the provider on every injection, so whether each activity gets a new presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the class must keep presenter non-private.
   */
  public static void injectPresenter(ParkRideActivity instance, ParkRidePresenter presenter) {
    instance.presenter = presenter;
  }
}

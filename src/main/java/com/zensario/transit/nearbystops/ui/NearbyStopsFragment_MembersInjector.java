/*
 * Sets the presenter on a NearbyStopsFragment. create wraps a provider, and injectMembers takes
 * one presenter from it per call and hands it to the static injectPresenter. That method assigns
 * the field directly, which needs it to be non-private and in this package.
 */
package com.zensario.transit.nearbystops.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class NearbyStopsFragment_MembersInjector implements MembersInjector<NearbyStopsFragment> {
  private final Provider<NearbyStopsPresenter> presenterProvider;

  public NearbyStopsFragment_MembersInjector(Provider<NearbyStopsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NearbyStopsFragment> create(Provider<NearbyStopsPresenter> presenterProvider) {
    return new NearbyStopsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NearbyStopsFragment instance) {
    // Whether this returns a fresh or shared presenter depends on how the provider's binding is
    // scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NearbyStopsFragment instance, NearbyStopsPresenter presenter) {
    instance.presenter = presenter;
  }
}

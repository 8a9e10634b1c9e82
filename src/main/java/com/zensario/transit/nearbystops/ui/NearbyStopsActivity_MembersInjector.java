/*
 * Sets the presenter on a NearbyStopsActivity. create wraps a provider, and injectMembers takes
 * one presenter from it per call and passes it to the static injectPresenter. That method writes
 * the field directly, which needs it to be non-private and in this package.
 */
package com.zensario.transit.nearbystops.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class NearbyStopsActivity_MembersInjector implements MembersInjector<NearbyStopsActivity> {
  private final Provider<NearbyStopsPresenter> presenterProvider;

  public NearbyStopsActivity_MembersInjector(Provider<NearbyStopsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NearbyStopsActivity> create(Provider<NearbyStopsPresenter> presenterProvider) {
    return new NearbyStopsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NearbyStopsActivity instance) {
    // Whether this returns a fresh or shared presenter depends on how the provider's binding is
    // scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NearbyStopsActivity instance, NearbyStopsPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Injects a SplashActivity's presenter field by writing straight into the field with a value from
 * the presenter provider. This works because that field is package-private and unannotated beyond
 * @Inject.
 */
package com.zensario.transit.splashscreen;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> splashPresenterProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSplashPresenter(instance, splashPresenterProvider.get());
  }

  public static void injectSplashPresenter(
      SplashActivity instance, SplashPresenter splashPresenter) {
    // Overwrites any existing presenter, with no null check.
    instance.splashPresenter = splashPresenter;
  }
}

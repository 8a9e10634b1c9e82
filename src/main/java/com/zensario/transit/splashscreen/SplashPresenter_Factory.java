/*
 * Builds a SplashPresenter for dependency injection from a provider of the fetch use case, or
 * directly through newInstance.
 */
package com.zensario.transit.splashscreen;

import com.zensario.transit.domain.interactor.UseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<UseCase> fetchAppSettingsUseCaseProvider;

  public SplashPresenter_Factory(Provider<UseCase> fetchAppSettingsUseCaseProvider) {
    this.fetchAppSettingsUseCaseProvider = fetchAppSettingsUseCaseProvider;
  }

  @Override
  public SplashPresenter get() {
    // Resolves the use case on each call and returns a new presenter every time.
    return new SplashPresenter(fetchAppSettingsUseCaseProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<UseCase> fetchAppSettingsUseCaseProvider) {
    return new SplashPresenter_Factory(fetchAppSettingsUseCaseProvider);
  }

  public static SplashPresenter newInstance(UseCase fetchAppSettingsUseCase) {
    return new SplashPresenter(fetchAppSettingsUseCase);
  }
}

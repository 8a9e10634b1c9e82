/*
 * Adapts SettingsModule.provideFetchAppSettingsUseCase to Dagger's Factory interface. Each get()
 * reads one FetchAppSettings from its provider and passes it to the static helper. The helper asks
 * the module for the UseCase and throws if the result is null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.UseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideFetchAppSettingsUseCaseFactory implements Factory<UseCase> {
  private final SettingsModule module;

  private final Provider<FetchAppSettings> fetchAppSettingsProvider;

  public SettingsModule_ProvideFetchAppSettingsUseCaseFactory(
      SettingsModule module,
      Provider<FetchAppSettings> fetchAppSettingsProvider) {
    this.module = module;
    this.fetchAppSettingsProvider = fetchAppSettingsProvider;
  }

  @Override
  public UseCase get() {
    // The provider is read on every call; no value is kept between calls here.
    return provideFetchAppSettingsUseCase(module, fetchAppSettingsProvider.get());
  }

  public static SettingsModule_ProvideFetchAppSettingsUseCaseFactory create(
      SettingsModule module,
      Provider<FetchAppSettings> fetchAppSettingsProvider) {
    return new SettingsModule_ProvideFetchAppSettingsUseCaseFactory(module, fetchAppSettingsProvider);
  }

  public static UseCase provideFetchAppSettingsUseCase(SettingsModule instance,
      FetchAppSettings fetchAppSettings) {
    // The module returns its argument as is, so this check fails only if the provider itself
    // produced null.
    return Preconditions.checkNotNull(instance.provideFetchAppSettingsUseCase(fetchAppSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.settings.repo.SettingsDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds AppSettingsRepository, not a user type, despite the method name provideUserRepository; it
 * is fed by SettingsDataRepository. Renaming the module method requires renaming the calls here,
 * since they must match exactly.
 */
public final class ApplicationModule_ProvideUserRepositoryFactory
    implements Factory<AppSettingsRepository> {
  private final ApplicationModule module;

  private final Provider<SettingsDataRepository> settingsDataRepositoryProvider;

  public ApplicationModule_ProvideUserRepositoryFactory(
      ApplicationModule module,
      Provider<SettingsDataRepository> settingsDataRepositoryProvider) {
    this.module = module;
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public AppSettingsRepository get() {
    return provideUserRepository(module, settingsDataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideUserRepositoryFactory create(
      ApplicationModule module,
      Provider<SettingsDataRepository> settingsDataRepositoryProvider) {
    return new ApplicationModule_ProvideUserRepositoryFactory(
        module, settingsDataRepositoryProvider);
  }

  public static AppSettingsRepository provideUserRepository(ApplicationModule instance,
      SettingsDataRepository settingsDataRepository) {
    // Throws with the message below if the module returns null, so no injection site receives
    // null.
    return Preconditions.checkNotNull(
        instance.provideUserRepository(settingsDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory behind the AppSettingsRepository binding: get() pulls a SettingsDataRepository
 * from its provider and passes it to ApplicationModule.provideAppSettingsRepository, whose result
 * it returns after a null check.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.settings.repo.SettingsDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds AppSettingsRepository; it is fed by SettingsDataRepository. Renaming the module method
 * requires renaming the calls here, since they must match exactly.
 */
public final class ApplicationModule_ProvideAppSettingsRepositoryFactory
    implements Factory<AppSettingsRepository> {
  private final ApplicationModule module;

  /**
   * A Provider rather than an instance, so the repository is resolved on each get(), with any
   * caching left to that provider's scope.
   */
  private final Provider<SettingsDataRepository> settingsDataRepositoryProvider;

  public ApplicationModule_ProvideAppSettingsRepositoryFactory(
      ApplicationModule module,
      Provider<SettingsDataRepository> settingsDataRepositoryProvider) {
    this.module = module;
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public AppSettingsRepository get() {
    return provideAppSettingsRepository(module, settingsDataRepositoryProvider.get());
  }

  /**
   * The component builds the factory through create(); the constructor and create() only store
   * their arguments.
   */
  public static ApplicationModule_ProvideAppSettingsRepositoryFactory create(
      ApplicationModule module,
      Provider<SettingsDataRepository> settingsDataRepositoryProvider) {
    return new ApplicationModule_ProvideAppSettingsRepositoryFactory(
        module, settingsDataRepositoryProvider);
  }

  /**
   * Static so the component can call it directly with an already resolved repository, without a
   * factory instance.
   */
  public static AppSettingsRepository provideAppSettingsRepository(ApplicationModule instance,
      SettingsDataRepository settingsDataRepository) {
    // Throws with the message below if the module returns null, so no injection site receives
    // null.
    return Preconditions.checkNotNull(
        instance.provideAppSettingsRepository(settingsDataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

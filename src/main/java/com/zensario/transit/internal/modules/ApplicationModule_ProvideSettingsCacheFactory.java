/*
 * Supplies SettingsCache by taking a SettingsCacheImpl from settingsCacheProvider and passing it
 * to ApplicationModule.provideSettingsCache. get keeps no state between calls, so any sharing of
 * the cache across injection points comes from how settingsCacheProvider is scoped.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.settings.cache.SettingsCache;
import com.zensario.transit.settings.cache.SettingsCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSettingsCacheFactory
    implements Factory<SettingsCache> {
  private final ApplicationModule module;

  /**
   * Stored as a Provider, so no SettingsCacheImpl is requested while the factory is built; the
   * first request happens in get.
   */
  private final Provider<SettingsCacheImpl> settingsCacheProvider;

  public ApplicationModule_ProvideSettingsCacheFactory(
      ApplicationModule module, Provider<SettingsCacheImpl> settingsCacheProvider) {
    this.module = module;
    this.settingsCacheProvider = settingsCacheProvider;
  }

  @Override
  public SettingsCache get() {
    return provideSettingsCache(module, settingsCacheProvider.get());
  }

  public static ApplicationModule_ProvideSettingsCacheFactory create(
      ApplicationModule module, Provider<SettingsCacheImpl> settingsCacheProvider) {
    return new ApplicationModule_ProvideSettingsCacheFactory(module, settingsCacheProvider);
  }

  public static SettingsCache provideSettingsCache(ApplicationModule instance,
      SettingsCacheImpl settingsCache) {
    return Preconditions.checkNotNull(
        instance.provideSettingsCache(settingsCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

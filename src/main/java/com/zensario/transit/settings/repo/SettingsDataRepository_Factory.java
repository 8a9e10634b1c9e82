/*
 * Supplies SplashDataRepository-style construction for dependency injection: the factory keeps a
 * provider for the data-store factory and one for the entity mapper, and builds a
 * SettingsDataRepository from whatever they return. It offers two entry points: create wraps the
 * providers in a new factory, while newInstance skips providers and takes values that are already
 * resolved.
 */
package com.zensario.transit.settings.repo;

import com.zensario.transit.entity.mapper.SettingsEntityDataMapper;
import com.zensario.transit.settings.repo.datasource.SettingsDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsDataRepository_Factory implements Factory<SettingsDataRepository> {
  private final Provider<SettingsDataStoreFactory> dataStoreFactoryProvider;

  private final Provider<SettingsEntityDataMapper> settingsEntityDataMapperProvider;

  public SettingsDataRepository_Factory(
      Provider<SettingsDataStoreFactory> dataStoreFactoryProvider,
      Provider<SettingsEntityDataMapper> settingsEntityDataMapperProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    this.settingsEntityDataMapperProvider = settingsEntityDataMapperProvider;
  }

  @Override
  public SettingsDataRepository get() {
    return new SettingsDataRepository(
        dataStoreFactoryProvider.get(), settingsEntityDataMapperProvider.get());
  }

  public static SettingsDataRepository_Factory create(
      Provider<SettingsDataStoreFactory> dataStoreFactoryProvider,
      Provider<SettingsEntityDataMapper> settingsEntityDataMapperProvider) {
    return new SettingsDataRepository_Factory(
        dataStoreFactoryProvider, settingsEntityDataMapperProvider);
  }

  /**
   * Builds the repository directly from ready dependencies, with no provider lookups.
   */
  public static SettingsDataRepository newInstance(
      SettingsDataStoreFactory dataStoreFactory,
      SettingsEntityDataMapper settingsEntityDataMapper) {
    return new SettingsDataRepository(dataStoreFactory, settingsEntityDataMapper);
  }
}

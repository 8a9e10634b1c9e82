/*
 * Supplies StopScheduleDataRepository objects for dependency injection from a provider of the data
 * store factory.
 */
package com.zensario.transit.stopschedule.data.repo;

import com.zensario.transit.stopschedule.data.repo.datasource.StopScheduleDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopScheduleDataRepository_Factory implements Factory<StopScheduleDataRepository> {
  private final Provider<StopScheduleDataStoreFactory> factoryProvider;

  public StopScheduleDataRepository_Factory(Provider<StopScheduleDataStoreFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public StopScheduleDataRepository get() {
    // The provider is queried and a new repository built on each call; no instance is kept here.
    return newInstance(factoryProvider.get());
  }

  public static StopScheduleDataRepository_Factory create(
      Provider<StopScheduleDataStoreFactory> factoryProvider) {
    return new StopScheduleDataRepository_Factory(factoryProvider);
  }

  /**
   * Builds straight from a ready data store factory, without going through a provider.
   */
  public static StopScheduleDataRepository newInstance(StopScheduleDataStoreFactory factory) {
    return new StopScheduleDataRepository(factory);
  }
}

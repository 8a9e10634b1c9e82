/*
 * Creates TripScheduleDataRepository objects from a provider of TripScheduleDataStoreFactory. The
 * provider is resolved on each get(), and each call yields a new repository.
 */
package com.zensario.transit.tripschedule.data.repo;

import com.zensario.transit.tripschedule.data.repo.datasource.TripScheduleDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripScheduleDataRepository_Factory implements Factory<TripScheduleDataRepository> {
  private final Provider<TripScheduleDataStoreFactory> factoryProvider;

  public TripScheduleDataRepository_Factory(Provider<TripScheduleDataStoreFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TripScheduleDataRepository get() {
    return newInstance(factoryProvider.get());
  }

  public static TripScheduleDataRepository_Factory create(Provider<TripScheduleDataStoreFactory> factoryProvider) {
    return new TripScheduleDataRepository_Factory(factoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a store factory.
   */
  public static TripScheduleDataRepository newInstance(TripScheduleDataStoreFactory factory) {
    return new TripScheduleDataRepository(factory);
  }
}

/*
 * Builds repositories from a provider of data store factories.
 */
package com.zensario.transit.realtime.repo;

import com.zensario.transit.realtime.repo.datasource.RTStopTimeDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RTStopTimeDataRepository_Factory implements Factory<RTStopTimeDataRepository> {
  private final Provider<RTStopTimeDataStoreFactory> factoryProvider;

  public RTStopTimeDataRepository_Factory(Provider<RTStopTimeDataStoreFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public RTStopTimeDataRepository get() {
    // The provider is queried on every get, so each repository receives whatever factory the
    // provider returns at that moment.
    return newInstance(factoryProvider.get());
  }

  public static RTStopTimeDataRepository_Factory create(Provider<RTStopTimeDataStoreFactory> factoryProvider) {
    // Each call wraps the given provider in a new factory object.
    return new RTStopTimeDataRepository_Factory(factoryProvider);
  }

  public static RTStopTimeDataRepository newInstance(RTStopTimeDataStoreFactory factory) {
    return new RTStopTimeDataRepository(factory);
  }
}

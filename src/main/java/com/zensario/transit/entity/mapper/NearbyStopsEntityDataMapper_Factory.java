/*
 * Supplies NearbyStopsEntityDataMapper objects through Dagger's Factory interface: get() and
 * newInstance() each construct a new mapper on every call, while create() returns one shared
 * factory.
 */
package com.zensario.transit.entity.mapper;

import dagger.internal.Factory;

public final class NearbyStopsEntityDataMapper_Factory implements Factory<NearbyStopsEntityDataMapper> {
  @Override
  public NearbyStopsEntityDataMapper get() {
    return newInstance();
  }

  public static NearbyStopsEntityDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NearbyStopsEntityDataMapper newInstance() {
    return new NearbyStopsEntityDataMapper();
  }

  /**
   * Holder idiom: the shared factory is built only when create() first touches this nested class,
   * so no explicit locking is needed.
   */
  private static final class InstanceHolder {
    private static final NearbyStopsEntityDataMapper_Factory INSTANCE = new NearbyStopsEntityDataMapper_Factory();
  }
}

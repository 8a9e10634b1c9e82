/*
 * Supplies SettingsEntityDataMapper objects through Dagger's Factory interface: get() and
 * newInstance() construct a new mapper on every call, and create() returns one shared factory.
 */
package com.zensario.transit.entity.mapper;

import dagger.internal.Factory;

public final class SettingsEntityDataMapper_Factory implements Factory<SettingsEntityDataMapper> {
  @Override
  public SettingsEntityDataMapper get() {
    return newInstance();
  }

  public static SettingsEntityDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingsEntityDataMapper newInstance() {
    return new SettingsEntityDataMapper();
  }

  /**
   * The shared factory is created lazily when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final SettingsEntityDataMapper_Factory INSTANCE = new SettingsEntityDataMapper_Factory();
  }
}

/*
 * Supplies SearchEntityDataMapper objects through Dagger's Factory interface: get() and
 * newInstance() construct a new mapper on every call, and create() returns one shared factory.
 */
package com.zensario.transit.entity.mapper;

import dagger.internal.Factory;

public final class SearchEntityDataMapper_Factory implements Factory<SearchEntityDataMapper> {
  @Override
  public SearchEntityDataMapper get() {
    return newInstance();
  }

  public static SearchEntityDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchEntityDataMapper newInstance() {
    return new SearchEntityDataMapper();
  }

  /**
   * The shared factory is created lazily when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final SearchEntityDataMapper_Factory INSTANCE = new SearchEntityDataMapper_Factory();
  }
}

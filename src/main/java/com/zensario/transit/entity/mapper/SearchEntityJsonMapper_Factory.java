/*
 * Supplies SearchEntityJsonMapper objects through Dagger's Factory interface: get() and
 * newInstance() construct a new mapper, each with its own Gson, and create() returns one shared
 * factory.
 */
package com.zensario.transit.entity.mapper;

import dagger.internal.Factory;

public final class SearchEntityJsonMapper_Factory implements Factory<SearchEntityJsonMapper> {
  @Override
  public SearchEntityJsonMapper get() {
    return newInstance();
  }

  public static SearchEntityJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchEntityJsonMapper newInstance() {
    return new SearchEntityJsonMapper();
  }

  /**
   * The shared factory is created lazily when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final SearchEntityJsonMapper_Factory INSTANCE = new SearchEntityJsonMapper_Factory();
  }
}

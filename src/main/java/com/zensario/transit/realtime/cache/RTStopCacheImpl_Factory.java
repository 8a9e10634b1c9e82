/*
 * Supplies cache instances. get builds a new one on each call, while create returns the one shared
 * factory, which the holder class makes lazily on first use.
 */
package com.zensario.transit.realtime.cache;

import dagger.internal.Factory;

public final class RTStopCacheImpl_Factory implements Factory<RTStopCacheImpl> {
  @Override
  public RTStopCacheImpl get() {
    return newInstance();
  }

  public static RTStopCacheImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RTStopCacheImpl newInstance() {
    return new RTStopCacheImpl();
  }

  private static final class InstanceHolder {
    private static final RTStopCacheImpl_Factory INSTANCE = new RTStopCacheImpl_Factory();
  }
}

/*
 * Dagger factory for GsonSerializer, with no dependencies to pass. create() hands out one shared
 * factory, and every get() or newInstance() call builds a fresh serializer.
 */
package com.zensario.transit.utils;

import dagger.internal.Factory;

/**
 * Stateless, so one shared factory instance serves every request.
 */
public final class GsonSerializer_Factory implements Factory<GsonSerializer> {
  @Override
  public GsonSerializer get() {
    // Builds a new object on each call; the singleton scope is left to the component.
    return newInstance();
  }

  public static GsonSerializer_Factory create() {
    // The holder class is loaded only on the first create() call. The shared factory is therefore
    // built lazily, and the JVM's class initialisation makes that step thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static GsonSerializer newInstance() {
    return new GsonSerializer();
  }

  private static final class InstanceHolder {
    private static final GsonSerializer_Factory INSTANCE = new GsonSerializer_Factory();
  }
}

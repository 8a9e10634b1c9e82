/*
 * Dagger factory for UIThread: get() and newInstance() both call the no-argument constructor,
 * while create() returns a singleton kept in a holder class.
 */
package com.zensario.transit;

import dagger.internal.Factory;

/**
 * Stateless, so one shared factory instance serves every request.
 */
public final class UIThread_Factory implements Factory<UIThread> {
  @Override
  public UIThread get() {
    // Builds a new object on each call; the singleton scope is left to the component.
    return newInstance();
  }

  public static UIThread_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UIThread newInstance() {
    return new UIThread();
  }

  /**
   * The holder class is only loaded on the first create() call.
   */
  private static final class InstanceHolder {
    private static final UIThread_Factory INSTANCE = new UIThread_Factory();
  }
}

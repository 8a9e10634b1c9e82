/*
 * Dagger factory for FileManager. The shared factory comes from a holder class that is loaded on
 * the first create() call, and each get() or newInstance() call builds a new FileManager.
 */
package com.zensario.transit.utils.io;

import dagger.internal.Factory;

/**
 * Stateless, so one shared factory instance serves every request.
 */
public final class FileManager_Factory implements Factory<FileManager> {
  @Override
  public FileManager get() {
    // Builds a new object on each call; the singleton scope is left to the component.
    return newInstance();
  }

  public static FileManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileManager newInstance() {
    return new FileManager();
  }

  private static final class InstanceHolder {
    private static final FileManager_Factory INSTANCE = new FileManager_Factory();
  }
}

/*
 * Dagger factory for JobExecutor. create() returns the lazily built shared factory, and get() or
 * newInstance() constructs a new executor, and with it a new pool, every time.
 */
package com.zensario.transit.utils;

import dagger.internal.Factory;

/**
 * Takes no dependencies, so one shared factory instance serves every request; each get() starts
 * a new thread pool.
 */
public final class JobExecutor_Factory implements Factory<JobExecutor> {
  @Override
  public JobExecutor get() {
    // Builds a new object on each call; the singleton scope is left to the component.
    return newInstance();
  }

  public static JobExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JobExecutor newInstance() {
    return new JobExecutor();
  }

  private static final class InstanceHolder {
    private static final JobExecutor_Factory INSTANCE = new JobExecutor_Factory();
  }
}

/*
 * Supplies StopScheduleCacheImpl objects for dependency injection by holding providers for the
 * Context and ThreadExecutor and passing their current values to the constructor.
 */
package com.zensario.transit.stopschedule.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopScheduleCacheImpl_Factory implements Factory<StopScheduleCacheImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  public StopScheduleCacheImpl_Factory(Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    this.contextProvider = contextProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public StopScheduleCacheImpl get() {
    // Both providers are queried again and a new cache is built on every call; this class keeps or
    // reuses no earlier instance.
    return newInstance(contextProvider.get(), threadExecutorProvider.get());
  }

  public static StopScheduleCacheImpl_Factory create(Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    return new StopScheduleCacheImpl_Factory(contextProvider, threadExecutorProvider);
  }

  public static StopScheduleCacheImpl newInstance(Context context, ThreadExecutor threadExecutor) {
    return new StopScheduleCacheImpl(context, threadExecutor);
  }
}

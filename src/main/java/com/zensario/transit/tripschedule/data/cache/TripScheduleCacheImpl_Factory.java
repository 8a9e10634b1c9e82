/*
 * Builds TripScheduleCacheImpl objects, pulling a context and a thread executor from their
 * providers on each get() call. Each get() creates a new object; any sharing comes from whatever
 * holds this factory.
 */
package com.zensario.transit.tripschedule.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripScheduleCacheImpl_Factory implements Factory<TripScheduleCacheImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  public TripScheduleCacheImpl_Factory(
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    this.contextProvider = contextProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public TripScheduleCacheImpl get() {
    return newInstance(contextProvider.get(), threadExecutorProvider.get());
  }

  public static TripScheduleCacheImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    return new TripScheduleCacheImpl_Factory(contextProvider, threadExecutorProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold both dependencies.
   */
  public static TripScheduleCacheImpl newInstance(Context context, ThreadExecutor threadExecutor) {
    return new TripScheduleCacheImpl(context, threadExecutor);
  }
}

/*
 * Builds NearbyStopsCacheImpl objects for Dagger injection. It holds providers for the context and
 * the thread executor, and get() pulls one value from each and passes them to newInstance.
 * create() is a static way to build the factory, and newInstance() builds the cache straight from
 * values that are already at hand.
 */
package com.zensario.transit.nearbystops.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearbyStopsCacheImpl_Factory implements Factory<NearbyStopsCacheImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;

  public NearbyStopsCacheImpl_Factory(
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {  
    this.contextProvider = contextProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public NearbyStopsCacheImpl get() {  
    // Each call asks both providers again and constructs a new cache, so the factory itself keeps
    // no instance between calls.
    return newInstance(
        contextProvider.get(), threadExecutorProvider.get());  
  }

  public static NearbyStopsCacheImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {  
    return new NearbyStopsCacheImpl_Factory(contextProvider, threadExecutorProvider);
  }

  public static NearbyStopsCacheImpl newInstance(Context context, ThreadExecutor executor) {
    return new NearbyStopsCacheImpl(context, executor);
  }
}

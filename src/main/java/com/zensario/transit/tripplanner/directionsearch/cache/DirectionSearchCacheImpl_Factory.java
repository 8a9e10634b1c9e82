/*
 * Builds DirectionSearchCacheImpl instances for Dagger from four providers, one for each
 * constructor parameter. create only wraps the providers in a factory. get pulls one value from
 * each provider and passes them to newInstance, which calls the constructor directly, so the
 * constructor's null checks still apply to whatever the providers return.
 */
package com.zensario.transit.tripplanner.directionsearch.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectionSearchCacheImpl_Factory implements Factory<DirectionSearchCacheImpl> {
  /**
   * The providers are stored instead of their values, so no dependency is resolved until get is
   * called.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<GsonSerializer> serializerProvider;

  private final Provider<Context> contextProvider;

  public DirectionSearchCacheImpl_Factory(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<GsonSerializer> serializerProvider,
      Provider<Context> contextProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.serializerProvider = serializerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DirectionSearchCacheImpl get() {
    // Values are fetched in constructor order: executor, file manager, serializer, then context.
    // Each call to get asks the providers again.
    return newInstance(threadExecutorProvider.get(), fileManagerProvider.get(), serializerProvider.get(), contextProvider.get());
  }

  public static DirectionSearchCacheImpl_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<GsonSerializer> serializerProvider,
      Provider<Context> contextProvider) {
    return new DirectionSearchCacheImpl_Factory(threadExecutorProvider, fileManagerProvider, serializerProvider, contextProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies and need no providers.
   */
  public static DirectionSearchCacheImpl newInstance(
      ThreadExecutor threadExecutor, FileManager fileManager, GsonSerializer serializer, Context appContext) {
    return new DirectionSearchCacheImpl(threadExecutor, fileManager, serializer, appContext);
  }
}

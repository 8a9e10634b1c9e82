/*
 * Dagger factory for GDirectionCacheImpl that keeps one provider for each constructor dependency:
 * the thread executor, file manager, serializer and context. The get method resolves all four
 * providers and passes the results to newInstance, which calls the constructor directly. A null
 * from any provider therefore shows up as the constructor's IllegalArgumentException rather than
 * failing here.
 */
package com.zensario.transit.tripplanner.gdirections.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GDirectionCacheImpl_Factory implements Factory<GDirectionCacheImpl> {
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<FileManager> fileManagerProvider;
  private final Provider<GsonSerializer> serializerProvider;
  private final Provider<Context> contextProvider;

  public GDirectionCacheImpl_Factory(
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
  public GDirectionCacheImpl get() {  
    // Each call resolves the providers again and builds a new cache, because this factory keeps no
    // instance. The arguments must stay in the constructor's order: executor, file manager,
    // serializer, context.
    return newInstance(threadExecutorProvider.get(), fileManagerProvider.get(), serializerProvider.get(), contextProvider.get());
  }

  public static GDirectionCacheImpl_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<GsonSerializer> serializerProvider,
      Provider<Context> contextProvider) {  
    // Stores the providers without resolving any, so no dependency is created until get runs.
    return new GDirectionCacheImpl_Factory(threadExecutorProvider, fileManagerProvider, serializerProvider, contextProvider);
  }

  /**
   * Builds the cache directly from dependencies that are already in hand, with the same null
   * checks as the constructor.
   */
  public static GDirectionCacheImpl newInstance(ThreadExecutor threadExecutor, FileManager fileManager, GsonSerializer serializer, Context context) {  
    return new GDirectionCacheImpl(threadExecutor, fileManager, serializer, context);
  }
}

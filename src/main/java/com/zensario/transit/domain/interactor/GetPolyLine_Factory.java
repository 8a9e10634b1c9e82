/*
 * Builds GetPolyLine objects from three Providers. get resolves each provider and hands the values
 * to newInstance. Unlike the other factories here, the data store comes last, matching the
 * GetPolyLine constructor.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPolyLine_Factory implements Factory<GetPolyLine> {
  /**
   * The field order follows the constructor: executor, then post-execution thread, then data
   * store.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<PolyLineDataStore> dataStoreProvider;

  public GetPolyLine_Factory(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<PolyLineDataStore> dataStoreProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public GetPolyLine get() {
    // Each call resolves all three providers again and returns a new GetPolyLine.
    return newInstance(
        threadExecutorProvider.get(), postExecutionThreadProvider.get(), dataStoreProvider.get());
  }

  public static GetPolyLine_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<PolyLineDataStore> dataStoreProvider) {
    // create only stores the providers and resolves none of them.
    return new GetPolyLine_Factory(
        threadExecutorProvider, postExecutionThreadProvider, dataStoreProvider);
  }

  /**
   * Builds the use case directly from values that have already been resolved.
   */
  public static GetPolyLine newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      PolyLineDataStore dataStore) {
    return new GetPolyLine(threadExecutor, postExecutionThread, dataStore);
  }
}

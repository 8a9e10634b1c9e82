/*
 * Adapts StopsScheduleModule.providePolyLineUseCase, a use case taking a StopModel, to Dagger's
 * Factory interface. The constructor and create() only store references. Each get() resolves an
 * executor, a post-execution thread and a PolyLineDataStore, then forwards them to the static
 * helper. The helper asks the module for a new GetPolyLine and throws if it gets null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StopsScheduleModule_ProvidePolyLineUseCaseFactory implements Factory<UseCaseRequest<StopModel>> {
  private final StopsScheduleModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * This is named dataStoreProvider, but its value becomes the module's polyLine parameter.
   */
  private final Provider<PolyLineDataStore> dataStoreProvider;

  public StopsScheduleModule_ProvidePolyLineUseCaseFactory(
      StopsScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<PolyLineDataStore> dataStoreProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UseCaseRequest<StopModel> get() {
    // The arguments follow the module's order: executor, post-execution thread, data store. No
    // instance is cached between calls.
    return providePolyLineUseCase(module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), dataStoreProvider.get());
  }

  public static StopsScheduleModule_ProvidePolyLineUseCaseFactory create(
      StopsScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<PolyLineDataStore> dataStoreProvider) {
    return new StopsScheduleModule_ProvidePolyLineUseCaseFactory(module, threadExecutorProvider, postExecutionThreadProvider, dataStoreProvider);
  }

  public static UseCaseRequest<StopModel> providePolyLineUseCase(StopsScheduleModule instance,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      PolyLineDataStore polyLine) {
    // A null from the module becomes a NullPointerException with this message; otherwise the use
    // case is returned unchanged.
    return Preconditions.checkNotNull(instance.providePolyLineUseCase(threadExecutor, postExecutionThread, polyLine), "Cannot return null from a non-@Nullable @Provides method");
  }
}

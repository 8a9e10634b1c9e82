/*
 * Adapts StopsScheduleModule.provideRTStopTimeUseCase, a use case taking a List<Stop>, to Dagger's
 * Factory interface. Construction and create() store the module and three providers without
 * calling them. Each get() resolves an executor, a post-execution thread and an
 * RTStopTimeRepository in that order. It passes them to the static helper, which calls the module
 * to build a GetRTStopTime and rejects null.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class StopsScheduleModule_ProvideRTStopTimeUseCaseFactory implements Factory<UseCaseRequest<List<Stop>>> {
  private final StopsScheduleModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<RTStopTimeRepository> repositoryProvider;

  public StopsScheduleModule_ProvideRTStopTimeUseCaseFactory(
      StopsScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<RTStopTimeRepository> repositoryProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UseCaseRequest<List<Stop>> get() {
    // The provider order mirrors provideRTStopTimeUseCase, with the repository last. A provider
    // that throws aborts the call before the module runs.
    return provideRTStopTimeUseCase(module, threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
  }

  public static StopsScheduleModule_ProvideRTStopTimeUseCaseFactory create(
      StopsScheduleModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<RTStopTimeRepository> repositoryProvider) {
    return new StopsScheduleModule_ProvideRTStopTimeUseCaseFactory(module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
  }

  public static UseCaseRequest<List<Stop>> provideRTStopTimeUseCase(StopsScheduleModule instance,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
      RTStopTimeRepository repository) {
    // checkNotNull returns the module's non-null use case untouched. It throws a
    // NullPointerException with this message if null is returned.
    return Preconditions.checkNotNull(instance.provideRTStopTimeUseCase(threadExecutor, postExecutionThread, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}

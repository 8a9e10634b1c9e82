/*
 * Supplies the stop-schedule use case by taking a thread executor, a post-execution thread and a
 * StopScheduleRepository from their providers and passing them to the module's
 * provideStopScheduleUseCase. The constructor and create() only store the module and providers, so
 * nothing is resolved until get() runs. get() resolves all three providers on every call and
 * delegates to the static helper, which also refuses a null result.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.model.StopScheduleRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StopsScheduleModule_ProvideStopScheduleUseCaseFactory
        implements Factory<UseCaseRequest<StopScheduleRequest>> {
    private final StopsScheduleModule module;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;
    private final Provider<StopScheduleRepository> repositoryProvider;

    public StopsScheduleModule_ProvideStopScheduleUseCaseFactory(
            StopsScheduleModule module,
            Provider<ThreadExecutor> threadExecutorProvider,
            Provider<PostExecutionThread> postExecutionThreadProvider,
            Provider<StopScheduleRepository> repositoryProvider) {
        this.module = module;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public UseCaseRequest<StopScheduleRequest> get() {
        // Arguments are evaluated left to right, so if one provider throws, the providers after it
        // are never asked.
        return provideStopScheduleUseCase(
                module,
                threadExecutorProvider.get(),
                postExecutionThreadProvider.get(),
                repositoryProvider.get());
    }

    public static StopsScheduleModule_ProvideStopScheduleUseCaseFactory create(
            StopsScheduleModule module,
            Provider<ThreadExecutor> threadExecutorProvider,
            Provider<PostExecutionThread> postExecutionThreadProvider,
            Provider<StopScheduleRepository> repositoryProvider) {
        return new StopsScheduleModule_ProvideStopScheduleUseCaseFactory(
                module, threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
    }

    /**
     * Being static, this builds the use case from dependencies that are already resolved, with no
     * factory instance needed.
     */
    public static UseCaseRequest<StopScheduleRequest> provideStopScheduleUseCase(
            StopsScheduleModule instance,
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            StopScheduleRepository repository) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so get() never hands a null use case to a consumer.
        return Preconditions.checkNotNull(
                instance.provideStopScheduleUseCase(
                        threadExecutor, postExecutionThread, repository),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Supplies GetSavedNearbyStops instances to the Dagger object graph through its Factory interface.
 * It keeps one Provider per constructor dependency. get() asks each provider for a value and hands
 * the three values to newInstance, which calls the constructor. create only wraps existing
 * providers, and newInstance lets code build the use case directly from ready values.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSavedNearbyStops_Factory implements Factory<GetSavedNearbyStops> {
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;
    private final Provider<NearbyStopsRepository> repositoryProvider;

    public GetSavedNearbyStops_Factory(
            Provider<ThreadExecutor> threadExecutorProvider,
            Provider<PostExecutionThread> postExecutionThreadProvider,
            Provider<NearbyStopsRepository> repositoryProvider) {
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetSavedNearbyStops get() {
        // Providers are asked again on every call, so each get() returns a new use case; the
        // argument order must stay executor, post-execution thread, repository to match the
        // constructor.
        return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), repositoryProvider.get());
    }

    public static GetSavedNearbyStops_Factory create(
            Provider<ThreadExecutor> threadExecutorProvider,
            Provider<PostExecutionThread> postExecutionThreadProvider,
            Provider<NearbyStopsRepository> repositoryProvider) {
        return new GetSavedNearbyStops_Factory(threadExecutorProvider, postExecutionThreadProvider, repositoryProvider);
    }

    public static GetSavedNearbyStops newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, NearbyStopsRepository repository) {
        return new GetSavedNearbyStops(threadExecutor, postExecutionThread, repository);
    }
}

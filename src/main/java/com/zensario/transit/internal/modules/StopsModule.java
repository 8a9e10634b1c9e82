/*
 * Declares two activity-scoped use cases that share the same three dependencies: a nearby-stops
 * repository, a thread executor and a post-execution thread. Each is qualified by a @Named key,
 * getNearbyStops and getSavedNearbyStops, so both can be injected despite differing only in their
 * request type.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetNearbyStops;
import com.zensario.transit.domain.interactor.GetSavedNearbyStops;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopsNearLocationRequest;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class StopsModule {

    @PerActivity
    @Provides
    @Named("getNearbyStops")
    UseCaseRequest<StopsNearLocationRequest> provideGetNearbyStopsUseCase(NearbyStopsRepository repo,
                                                                          ThreadExecutor threadExecutor,
                                                                          PostExecutionThread postExecutionThread) {
        // GetNearbyStops takes the repository first, then the executor and the post-execution
        // thread.
        return new GetNearbyStops(repo, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("getSavedNearbyStops")
    UseCaseRequest<SavedNearbyStopsRequest> provideGetSavedNearbyStopsUseCase(NearbyStopsRepository repo,
                                                                   ThreadExecutor threadExecutor,
                                                                   PostExecutionThread postExecutionThread) {
        // GetSavedNearbyStops takes the executor and post-execution thread first and the
        // repository last. This is the reverse of GetNearbyStops, so the argument order must not
        // be copied between the two.
        return new GetSavedNearbyStops(threadExecutor, postExecutionThread, repo);
    }
}

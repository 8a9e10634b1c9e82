/*
 * Binds the two trip use cases for dependency injection. Each method takes a thread executor, a
 * post-execution thread and the trip schedule repository from the graph and wraps them in a use
 * case. Each result is exposed as a UseCaseRequest under its own name.
 */
package com.zensario.transit.tripschedule.data;

import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetReverseTripId;
import com.zensario.transit.domain.interactor.GetTrip;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.TripRequest;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class TripModule {
    public TripModule() {
    }

    /**
     * Injection points must ask for UseCaseRequest<TripRequest> qualified as getTripSchedule. All
     * three arguments go unchanged into GetTrip.
     */
    @PerActivity
    @Provides
    @Named("getTripSchedule")
    UseCaseRequest<TripRequest> provideGetTripUseCase(
            ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            TripScheduleRepository tripScheduleRepository) {
        return new GetTrip(threadExecutor, postExecutionThread, tripScheduleRepository);
    }

    /**
     * Wired the same way as the trip use case, but yields GetReverseTripId under the name
     * getReverseTrip, so each binding is asked for by its own name.
     */
    @PerActivity
    @Provides
    @Named("getReverseTrip")
    UseCaseRequest<ReverseTripRequest> provideReverseTripIdUseCase(
            ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            TripScheduleRepository tripScheduleRepository) {
        return new GetReverseTripId(threadExecutor, postExecutionThread, tripScheduleRepository);
    }
}

/*
 * Declares three activity-scoped use cases for stop information, each built with a thread
 * executor, a post-execution thread and one data source. The getStopTimeSchedule key maps a
 * StopScheduleRequest to a schedule repository. The getRTStopTime key takes a list of Stop and
 * uses the RTStopTimeRepository. The getPolyLine key takes a StopModel and a PolyLineDataStore.
 * The @Named keys keep the three UseCaseRequest bindings apart for injection.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.core.Stop;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.GetPolyLine;
import com.zensario.transit.domain.interactor.GetRTStopTime;
import com.zensario.transit.domain.interactor.GetStopTimeSchedule;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;

import dagger.Provides;

import java.util.List;

import javax.inject.Named;

@dagger.Module
public class StopsScheduleModule {

    @PerActivity
    @Provides
    @Named("getStopTimeSchedule")
    UseCaseRequest<StopScheduleRequest> provideStopScheduleUseCase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread
                                ,StopScheduleRepository repository) {
        // All three constructors here take the executor, then the post-execution thread, then the
        // data source last.
        return new GetStopTimeSchedule(threadExecutor, postExecutionThread, repository);
    }

    @PerActivity
    @Provides
    @Named("getRTStopTime")
    UseCaseRequest<List<Stop>> provideRTStopTimeUseCase(ThreadExecutor threadExecutor,
                                                               PostExecutionThread postExecutionThread
            ,RTStopTimeRepository repository) {
        // The request type is List<Stop>, so callers pass a whole list of stops in one execution.
        return new GetRTStopTime(threadExecutor, postExecutionThread, repository);
    }

    @PerActivity
    @Provides
    @Named("getPolyLine")
    UseCaseRequest<StopModel> providePolyLineUseCase(ThreadExecutor threadExecutor,
                                  PostExecutionThread postExecutionThread
            , PolyLineDataStore polyLine) {
        // Unlike its siblings, this use case depends on a data store directly rather than a domain
        // repository.
        return new GetPolyLine(threadExecutor, postExecutionThread, polyLine);
    }
}

/*
 * Binds one activity-scoped raw UseCase, qualified "parkRide", built from the search repository
 * and the two threading dependencies.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.ParkRides;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.internal.PerActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class ParkRideModule {

  @PerActivity
  @Provides @Named("parkRide")
  UseCase provideParkRidesUseCase(
      SearchRepository searchRepository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // ParkRides takes the repository as its first argument, whereas SearchRoute takes it last.
    return new ParkRides(searchRepository,threadExecutor, postExecutionThread);
  }
}

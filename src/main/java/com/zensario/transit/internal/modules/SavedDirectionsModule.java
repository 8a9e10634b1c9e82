/*
 * Binds one activity-scoped UseCaseRequest<SaveDirectionRequest> under the name "Saveddirections",
 * backed by the GDirectionRepository and the shared threading dependencies.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.SavedDirections;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class SavedDirectionsModule {

  /**
   * The qualifier string is matched exactly, including its case, so injection sites must use
   * "Saveddirections" as written.
   */
  @PerActivity
  @Provides @Named("Saveddirections")
  UseCaseRequest<SaveDirectionRequest> provideSavedDirectionsUseCase(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, GDirectionRepository repository) {
    return new SavedDirections(threadExecutor, postExecutionThread, repository);
  }
}

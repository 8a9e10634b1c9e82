/*
 * Use case that emits the app settings by returning the repository's appSettings Observable
 * unchanged. The thread executor and post-execution thread go to the UseCase base class.
 */
package com.zensario.transit.domain.interactor;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;

import javax.inject.Inject;

import rx.Observable;

public class FetchAppSettings extends UseCase {

    private final AppSettingsRepository settingsRepository;

    /**
     * Marked injectable so that FetchAppSettings_Factory can build it from providers.
     */
    @Inject
    public FetchAppSettings(AppSettingsRepository appSettingsRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.settingsRepository = appSettingsRepository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // No request is needed, so only the no-argument builder is overridden.
        return settingsRepository.appSettings();
    }
}

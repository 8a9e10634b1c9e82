/*
 * Exposes the injected FetchAppSettings as a plain UseCase named fetchAppSettings, scoped with
 * PerActivity. The provider method adds no behaviour and returns its argument unchanged.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.interactor.FetchAppSettings;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.internal.PerActivity;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class SettingsModule {

    @PerActivity
    @Provides @Named("fetchAppSettings")
    UseCase provideFetchAppSettingsUseCase(FetchAppSettings useCase) {
        return useCase;
    }
}

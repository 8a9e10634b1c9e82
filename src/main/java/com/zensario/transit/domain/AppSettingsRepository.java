/*
 * Supplies the app's TTSettings as an Observable, which the FetchAppSettings use case returns to
 * its subscribers.
 */
package com.zensario.transit.domain;

import com.zensario.transit.model.TTSettings;

import rx.Observable;

public interface AppSettingsRepository {

    Observable<TTSettings> appSettings();
}

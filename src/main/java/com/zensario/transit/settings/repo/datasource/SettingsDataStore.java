package com.zensario.transit.settings.repo.datasource;

import com.zensario.transit.entity.TTSettingsEntity;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface SettingsDataStore {
    /**
     * Retrieve app settings.
     */
    Observable<TTSettingsEntity> fetchSettings();
}

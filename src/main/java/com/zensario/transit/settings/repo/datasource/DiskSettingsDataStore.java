package com.zensario.transit.settings.repo.datasource;

import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.settings.cache.SettingsCache;

import rx.Observable;

/**
 * {@link SettingsDataStore} implementation based on file system data store.
 */
public class DiskSettingsDataStore implements SettingsDataStore {

    private final SettingsCache settingsCache;

    /**
     * Construct a {@link SettingsDataStore} based file system data store.
     *
     * @param settingsCache A {@link SettingsCache} to read the cached data from.
     */
    DiskSettingsDataStore(SettingsCache settingsCache) {
        this.settingsCache = settingsCache;
    }

    @Override
    public Observable<TTSettingsEntity> fetchSettings() {
        // Returns whatever the cache emits; no freshness check here, the factory decides that
        // before choosing this store.
        return settingsCache.get();
    }

}

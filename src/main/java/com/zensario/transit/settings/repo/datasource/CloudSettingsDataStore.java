package com.zensario.transit.settings.repo.datasource;

import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.settings.cache.SettingsCache;

import rx.Observable;
import rx.functions.Action1;

/**
 * {@link SettingsDataStore} implementation based on connections to the api (Cloud).
 */
public class CloudSettingsDataStore implements SettingsDataStore {

    private final BaseApi baseApi;
    private final SettingsCache settingsCache;

    /**
     * Runs as a side effect for every settings entity the api emits, before it reaches downstream
     * subscribers.
     */
    private final Action1<TTSettingsEntity> saveToCacheAction = new Action1<TTSettingsEntity>() {
        @Override
        public void call(TTSettingsEntity settingsEntity) {
            // Null entities are skipped so the cache is never written with an empty value.
            if (settingsEntity != null) {
                CloudSettingsDataStore.this.settingsCache.put(settingsEntity);
            }
        }
    };

    /**
     * Construct a {@link SettingsDataStore} based on connections to the api (Cloud).
     *  @param baseApi           The {@link BaseApi} implementation to use.
     * @param settingsCache A {@link SettingsCache} to cache data retrieved from the api.
     */
    CloudSettingsDataStore(BaseApi baseApi, SettingsCache settingsCache) {
        this.baseApi = baseApi;
        this.settingsCache = settingsCache;
    }

    @Override
    public Observable<TTSettingsEntity> fetchSettings() {
        // Caching happens in doOnNext, so an api error emits nothing to cache and propagates
        // unchanged.
        return this.baseApi.fetchSettings().doOnNext(saveToCacheAction);
    }


}

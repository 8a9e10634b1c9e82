package com.zensario.transit.settings.repo;

import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.entity.mapper.SettingsEntityDataMapper;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.settings.repo.datasource.SettingsDataStoreFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link AppSettingsRepository} for retrieving the current app settings data.
 */
@Singleton
public class SettingsDataRepository implements AppSettingsRepository {

    /**
     * Held for the lifetime of this singleton repository; both are final and set once by
     * injection.
     */
    private final SettingsDataStoreFactory settingsDataStoreFactory;
    private final SettingsEntityDataMapper settingsEntityDataMapper;

    /**
     * Constructs a {@link AppSettingsRepository}.
     *
     * @param settingsDataStoreFactory A factory to create different data sources.
     * @param settingsEntityDataMapper {@link SettingsEntityDataMapper} to transform {@link TTSettingsEntity}
     *                             into {@link TTSettings}.
     */
    @Inject
    public SettingsDataRepository(SettingsDataStoreFactory settingsDataStoreFactory,
                                 SettingsEntityDataMapper settingsEntityDataMapper) {
        this.settingsDataStoreFactory = settingsDataStoreFactory;
        this.settingsEntityDataMapper = settingsEntityDataMapper;
    }

    @Override
    public Observable<TTSettings> appSettings() {
        // A fresh data store is picked on every call, so whether this reads the cache or the api
        // depends on the cache state at subscription time, not at construction.
        return this.settingsDataStoreFactory.create().fetchSettings().map(new Func1<TTSettingsEntity, TTSettings>() {
            @Override
            public TTSettings call(TTSettingsEntity settingsEntity) {
                // Each emitted entity is mapped one to one; a null or failing transform surfaces
                // as an error on the returned stream.
                return settingsEntityDataMapper.transform(settingsEntity);
            }
        });
    }
}

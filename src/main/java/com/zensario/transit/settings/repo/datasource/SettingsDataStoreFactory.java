/*
 * Decides where app settings are read from, based on the state of the shared SettingsCache. When
 * the cache holds unexpired data, create() returns a disk store that reads from the cache.
 * Otherwise it returns a cloud store that fetches through a newly built TransitApi and writes each
 * non-null result back into the same cache, which serves later calls. The context, time zone,
 * client and fetcher passed in are used only to build that TransitApi.
 */
package com.zensario.transit.settings.repo.datasource;

import android.content.Context;

import com.zensario.transit.network.TransitApi;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.settings.cache.SettingsCache;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Create {@link SettingsDataStore} from different sources.
 */
@Singleton
public class SettingsDataStoreFactory {

    private final Context context;
    private final SettingsCache settingsCache;
    private final TimeZone cityTimeZone;
    private TransitClient client;
    private Fetcher fetcher;

    @Inject
    public SettingsDataStoreFactory(Context context, SettingsCache settingsCache,
                                   TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
        // Keeps the application context rather than the given one, because this singleton outlives
        // any single activity.
        this.context = context.getApplicationContext();
        this.settingsCache = settingsCache;
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
    }

    /**
     * Create {@link SettingsDataStore} to retrieve data from.
     */
    public SettingsDataStore create() {
        SettingsDataStore settingsDataStore;

        // Both conditions must hold to use the disk store. A cache that is cached but expired goes
        // to the cloud, and so does one that is unexpired but empty.
        if (!this.settingsCache.isExpired() && this.settingsCache.isCached()) {
            settingsDataStore = new DiskSettingsDataStore(this.settingsCache);
        } else {
            settingsDataStore = createCloudDataStore();
        }

        return settingsDataStore;
    }

    /**
     * Create {@link SettingsDataStore} to retrieve data from the Cloud.
     */
    public SettingsDataStore createCloudDataStore() {
        // Each cloud request builds a new TransitApi, so nothing is reused between calls.
        TransitApi transitApi = new TransitApi(context,cityTimeZone,client,fetcher);
        return new CloudSettingsDataStore(transitApi, this.settingsCache);
    }
}

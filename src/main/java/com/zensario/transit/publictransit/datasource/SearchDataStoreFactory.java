/*
 * Picks the SearchDataStore on each create call. It returns a CloudSearchDataStore over a newly
 * built TransitApi when the cached signature is expired or missing, and a DiskSearchDataStore over
 * the same cache otherwise.
 */
package com.zensario.transit.publictransit.datasource;

import android.content.Context;

import com.zensario.transit.network.TransitApi;
import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the SearchDataStore on whether or not the cache
 * data is expired or not initially.
 */
@Singleton public class SearchDataStoreFactory {
    private final Context context;
    private final TimeZone cityTimeZone;
    private PublicTransitCache cache;
    private TransitClient client;
    private Fetcher fetcher;

    @Inject public SearchDataStoreFactory(Context context,
            PublicTransitCache cache,
            TimeZone cityTimeZone, TransitClient client,
            Fetcher fetcher) {
        this.context = context;
        this.cache = cache;
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
    }

    public PublicTransitCache getCache() {
        return cache;
    }

    public SearchDataStore create() {
        SearchDataStore dataStore = null;
        // The cache state is checked on every call, so successive calls can return different store
        // types. Callers given the cloud store can use only getCacheMD5Sig, because its other
        // methods throw.
        if (cache.isMD5Expired() || !cache.isMD5Cached()) {
            dataStore = createCloudDataStore();
        } else {
            dataStore = createDiskDataStore();
        }
        return dataStore;
    }

    public SearchDataStore createDiskDataStore() {
        return new DiskSearchDataStore(context, cache);
    }

    public CloudSearchDataStore createCloudDataStore() {
        // A new TransitApi is built for each cloud store. Because CloudSearchDataStore takes a
        // BaseApi, TransitApi must be a BaseApi.
        TransitApi transitApi = new TransitApi(context, cityTimeZone, client, fetcher);
        return new CloudSearchDataStore(transitApi, cache);
    }
}

/*
 * Picks where a stop schedule comes from: the cache when it holds a current entry for the request,
 * otherwise a network-backed store. Both kinds of store share the one injected cache, so entities
 * saved by the cloud store are the ones later disk lookups read.
 */
package com.zensario.transit.stopschedule.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.network.TransitApi;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link StopScheduleDataStore}.
 */
@Singleton
public class StopScheduleDataStoreFactory {

    private final Context context;
    private StopScheduleCache cache;
    private final TimeZone cityTimeZone;
    private TransitClient client;
    private Fetcher fetcher;

    @Inject
    public StopScheduleDataStoreFactory(Context context, StopScheduleCache cache, TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
        this.context = context;
        this.cache = cache;
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
    }

    /**
     * Create {@link StopScheduleDataStore} for a stop schedule request.
     */
    public StopScheduleDataStore create(StopScheduleRequest request) {
        StopScheduleDataStore dataStore;

        // Both checks must pass; an entry that is cached but expired, or unexpired but absent,
        // sends the request to the network instead.
        if (!this.cache.isExpired(request) && this.cache.isCached(request)) {
            dataStore = new DiskStopScheduleDataStore(this.cache);
        } else {
            dataStore = createCloudDataStore();
        }

        return dataStore;
    }

    /**
     * Create {@link StopScheduleDataStore} to retrieve data from the Cloud.
     */
    public StopScheduleDataStore createCloudDataStore() {
        // A new TransitApi and cloud store are built on each call from the injected context, city
        // time zone, client and fetcher.
        final TransitApi restApi = new TransitApi(context, cityTimeZone, client, fetcher);

        return new CloudStopScheduleDataStore(restApi, this.cache);
    }
}

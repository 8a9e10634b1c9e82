/*
 * Holds the injected context, cache, city time zone, client and fetcher, and combines them into a
 * new cloud data store on each create call.
 */
package com.zensario.transit.realtime.repo.datasource;

import android.content.Context;

import com.zensario.transit.network.TransitApi;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.realtime.cache.RTStopCache;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates implementations of {@link RTStopTimeDataStore}.
 */
@Singleton
public class RTStopTimeDataStoreFactory {

    private final Context context;
    private RTStopCache cache;
    private TimeZone cityTimeZone;
    private TransitClient client;
    private Fetcher fetcher;

    @Inject
    public RTStopTimeDataStoreFactory(Context context,
                               RTStopCache cache,
                               TimeZone cityTimeZone,
                               TransitClient client,
                               Fetcher fetcher) {

        this.context = context;
        this.cache = cache;
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
    }

    /**
     * Create a {@link RTStopTimeDataStore} backed by the transit api.
     */
    public RTStopTimeDataStore create() {
        RTStopTimeDataStore dataStore;

        // A new TransitApi is built on each call from the stored collaborators, so every API built
        // here shares the same fetcher and client objects.
        TransitApi baseApi = new TransitApi(context, cityTimeZone, client, fetcher);
        // The cache goes to the store alongside the API, so every store made here shares this
        // factory's single cache instance.
        dataStore = new CloudRTStopTimeDataStore(baseApi, cache);

        return dataStore;
    }

}

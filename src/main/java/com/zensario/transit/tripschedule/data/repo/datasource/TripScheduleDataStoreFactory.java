/*
 * Chooses and builds the TripScheduleDataStore for each request. It holds the context, cache, city
 * time zone, transit client and fetcher used by the stores it builds. For a trip request it asks
 * the cache and returns a disk store on a valid hit, otherwise a cloud store. Reverse trip
 * requests and direct calls to createCloudDataStore always get a new cloud store over a new
 * TransitApi.
 */
package com.zensario.transit.tripschedule.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.network.TransitApi;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link TripScheduleDataStore}.
 */
@Singleton
public class TripScheduleDataStoreFactory {

    private final Context context;
    private TripScheduleCache cache;
    private TimeZone cityTimeZone;
    private TransitClient client;
    private Fetcher fetcher;

    @Inject
    public TripScheduleDataStoreFactory(Context context, TripScheduleCache cache, TimeZone cityTimeZone, TransitClient client, Fetcher fetcher) {
        this.context = context;
        this.cache = cache;
        this.cityTimeZone = cityTimeZone;
        this.client = client;
        this.fetcher = fetcher;
    }

    /**
     * Create {@link TripScheduleDataStore} for a trip request, using the cache when it holds valid data.
     */
    public TripScheduleDataStore create(TripRequest request) {
        TripScheduleDataStore tripScheduleDataStore;

        // isExpired is tested first, so isCached is asked only when the request has not expired.
        // For example, expired=false with cached=true gives the disk store, while expired=true or
        // cached=false falls through to the network.
        if (!this.cache.isExpired(request) && this.cache.isCached(request)) {
            tripScheduleDataStore = new DiskTripScheduleDataStore(this.cache);
        } else {
            tripScheduleDataStore = createCloudDataStore();
        }

        return tripScheduleDataStore;
    }

    public TripScheduleDataStore create(ReverseTripRequest request) {
        return createCloudDataStore();
    }

    /**
     * Create {@link TripScheduleDataStore} to retrieve data from the Cloud.
     */
    public TripScheduleDataStore createCloudDataStore() {
        // A new TransitApi is built on every call. The cloud store gets the same cache object the
        // disk store reads, so trips it fetches are saved where later disk reads look.
        TransitApi baseApi = new TransitApi(this.context, this.cityTimeZone, this.client, this.fetcher);
        return new CloudTripScheduleDataStore(baseApi, this.cache);
    }
}

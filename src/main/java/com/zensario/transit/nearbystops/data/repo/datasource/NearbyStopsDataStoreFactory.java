/*
 * Chooses where nearby stops data comes from and builds the matching store. create() asks the
 * shared cache first. It returns a disk store over the cache only when the request is both
 * unexpired and cached; otherwise it builds a cloud store the same way createCloudDataStore()
 * does. Each cloud builder constructs a fresh TransitApi from the held context, city time zone,
 * client and fetcher on every call. The nearby-stops cloud store also receives the cache and the
 * poly line store.
 */
package com.zensario.transit.nearbystops.data.repo.datasource;

import android.content.Context;

import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.network.TransitApi;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link NearbyStopsDataStore}.
 */
@Singleton
public class NearbyStopsDataStoreFactory {

  private final PolyLineDataStore dataStore;
  private final TimeZone cityTimeZone;
  private final Context context;
  private final NearbyStopsCache cache;
  private TransitClient client;
  private Fetcher fetcher;

  @Inject
  public NearbyStopsDataStoreFactory(Context context, NearbyStopsCache cache,
                                     PolyLineDataStore dataStore, TimeZone cityTimeZone,
                                     TransitClient client, Fetcher fetcher) {
    this.context = context;
    this.cache = cache;
    this.dataStore = dataStore;
    this.cityTimeZone = cityTimeZone;
    this.client = client;
    this.fetcher = fetcher;
  }

  /**
   * Create {@link NearbyStopsDataStore} from a transitRequest.
   *
   * @param stopsNearLocationRequest The location request.
   * @return {@link NearbyStopsDataStore}
   */
  public NearbyStopsDataStore create(StopsNearLocationRequest stopsNearLocationRequest) {
    final NearbyStopsDataStore nearbyStopsDataStore;
    // isExpired runs first and short-circuits, so an expired request never reaches isCached. With
    // NearbyStopsCacheImpl, isCached returns false for any request, so every call takes the cloud
    // branch.
    if (!this.cache.isExpired(stopsNearLocationRequest) && this.cache.isCached(stopsNearLocationRequest)) {
      nearbyStopsDataStore = new DiskNearbyStopsDataStore(this.cache);
    } else {
      nearbyStopsDataStore = createCloudDataStore();
    }
    return nearbyStopsDataStore;
  }

  /**
   * Create a(n) {@link NearbyStopsDataStore} to retrieve data from the Cloud.
   */
  public NearbyStopsDataStore createCloudDataStore() {
    TransitApi transitApi = new TransitApi(context, cityTimeZone, client, fetcher);
    return new CloudNearbyStopsDataStore(transitApi, this.cache, this.dataStore);
  }

  /**
   * Saved stops are fetched from the network with no cache check, and a new TransitApi is built
   * for each store.
   */
  public SavedNearbyStopsDataStore createCloudSavedDataStore() {
    TransitApi transitApi = new TransitApi(context, cityTimeZone, client, fetcher);
    return new CloudSavedNearbyStopsDataStore(transitApi);
  }
}

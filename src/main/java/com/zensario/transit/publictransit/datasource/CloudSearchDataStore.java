/*
 * Refreshes the public transit search data from the network through BaseApi and writes it into
 * PublicTransitCache, tagged with the server's MD5 signature. getCacheMD5Sig first fetches the
 * signature, then runs fetchSearch with it, so the cache is filled before the signature is
 * emitted. Every other SearchDataStore method throws UnsupportedOperationException, so this store
 * only serves the refresh path.
 */
package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CloudSearchDataStore implements SearchDataStore {

    private final BaseApi baseApi;
    private final PublicTransitCache cache;

    public CloudSearchDataStore(BaseApi baseApi, PublicTransitCache cache) {
        this.baseApi = baseApi;
        this.cache = cache;
    }

    /**
     * Returns the server's current MD5 signature, not the cached one, once the search data has
     * been fetched and cached under it.
     */
    @Override public Observable<String> getCacheMD5Sig() {
        // Nothing runs until subscription. The md5 is captured as final so the inner map can emit
        // it: for a signature "abc", the search data is cached under "abc" and then "abc" is
        // emitted. If search emits no items, no signature is emitted either.
        return baseApi.fetchSearchMd5().flatMap(new Func1<String, Observable<String>>() {
            @Override public Observable<String> call(final String md5) {
                return fetchSearch(md5).map(new Func1<SearchEntity, String>() {
                    @Override public String call(SearchEntity searchEntity) {
                        // The fetched entity is dropped here; only its side effect of being cached
                        // matters to this chain.
                        return md5;
                    }
                });
            }
        });
    }

    /**
     * Bookmarks, route searches and park-ride lookups all throw here, whatever the argument.
     */
    @Override public ArrayList<SavedStopEntity> getSavedStops() {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public SavedStopEntity getSavedStop(GetBookmarkStopRequest getBookmarkStopRequest) {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public long saveStop(BookmarkStopsRequest bookmarkStopsRequest) {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public long unSaveStop(BookmarkStopsRequest bookmarkStopsRequest) {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public Observable<SearchEntity> search(RouteSearchRequest searchRequest) {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public Observable<List<RouteSearchEntity>> getRoutesByShortName(String shortName) {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    @Override public Observable<ArrayList<ParkRideEntity>> getParkRides() {
        throw new UnsupportedOperationException("Unsupported Operations");
    }

    /**
     * The md5 is not checked against the downloaded data. It is only stored alongside it, so the
     * caller must pass the signature that belongs to this fetch.
     */
    public Observable<SearchEntity> fetchSearch(final String md5) {
        return baseApi.search()
                .doOnNext(new Action1<SearchEntity>() {
                    @Override public void call(SearchEntity searchEntity) {
                        // doOnNext runs before downstream operators see the item, so the cache
                        // write finishes before getCacheMD5Sig maps to the signature. A null
                        // entity skips the write but still passes downstream.
                        if (searchEntity != null) {
                            cache.putAllSearch(searchEntity, md5);
                        }
                    }
                });
    }
}

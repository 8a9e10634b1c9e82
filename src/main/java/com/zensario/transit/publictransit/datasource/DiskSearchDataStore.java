/*
 * Answers search, route, park-ride, bookmark and signature queries from PublicTransitCache. The
 * three Observable reads first call checkDataFreshness, which schedules DownloadPublicTransitJob
 * when the cached signature is expired or absent. They still return the cached data immediately,
 * possibly stale. Bookmark calls are synchronous and check isStopCached before writing, throwing
 * SaveStopException on a duplicate save or on removing an unsaved stop.
 */
package com.zensario.transit.publictransit.datasource;

import android.content.Context;

import com.zensario.transit.data.exception.SaveStopException;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.publictransit.DownloadPublicTransitJob;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

@Singleton public class DiskSearchDataStore implements SearchDataStore {

    private final Context context;
    private final PublicTransitCache cache;

    @Inject public DiskSearchDataStore(Context context, PublicTransitCache cache) {
        this.context = context;
        this.cache = cache;
    }

    @Override public Observable<SearchEntity> search(RouteSearchRequest routeSearchRequest) {
        // The freshness check only schedules a background job and does not wait for it, so this
        // search sees the current cache contents.
        checkDataFreshness();
        return cache.getSearch(routeSearchRequest);
    }

    @Override public Observable<List<RouteSearchEntity>> getRoutesByShortName(String shortName) {
        checkDataFreshness();
        return cache.getRoutesByShortName(shortName);
    }

    @Override public Observable<ArrayList<ParkRideEntity>> getParkRides() {
        checkDataFreshness();
        return cache.getParkRides();
    }

    @Override public ArrayList<SavedStopEntity> getSavedStops() {
        return cache.getSavedStops();
    }

    @Override public SavedStopEntity getSavedStop(GetBookmarkStopRequest getBookmarkStopRequest) {
        return cache.getSavedStop(getBookmarkStopRequest);
    }

    @Override public long saveStop(BookmarkStopsRequest bookmarkStopsRequest) {
        // A duplicate save is rejected before the write, so putSavedStop is reached only for stops
        // the cache does not already hold.
        if (cache.isStopCached(bookmarkStopsRequest))
            throw new SaveStopException("Stop is already saved.");
        else {
            return cache.putSavedStop(bookmarkStopsRequest);
        }
    }

    @Override public long unSaveStop(BookmarkStopsRequest bookmarkStopsRequest) {
        // This is the mirror of saveStop: removal is attempted only for a stop the cache reports
        // as saved. The returned long is whatever removeSavedStop gives back.
        if (!cache.isStopCached(bookmarkStopsRequest)) {
            throw new SaveStopException("Stop was not saved to begin with");
        }

        return cache.removeSavedStop(bookmarkStopsRequest);
    }

    @Override public Observable<String> getCacheMD5Sig() {
        // The signature is read when subscribed, not when this method is called, so each
        // subscription sees the cache's value at that moment.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(Subscriber<? super String> subscriber) {
                String md5Sig = cache.getCacheMD5Sig();
                subscriber.onNext(md5Sig);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Checks whether the Cache MD5 signature is Expired or Not Cached.
     * If Either is true, then schedule a {@link com.zensario.transit.publictransit.DownloadPublicTransitJob}
     * to refresh the cache data.
     */
    private void checkDataFreshness() {
        // The job receives the currently cached signature, whether it is expired or not cached.
        if (cache.isMD5Expired() || !cache.isMD5Cached()) {
            DownloadPublicTransitJob.schedule(cache.getCacheMD5Sig());
        }
    }
}

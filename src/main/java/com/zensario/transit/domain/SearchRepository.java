/*
 * Groups route search, saved-stop bookmarks and related lookups behind Observables. One accessor
 * instead returns the PublicTransitCache directly. GetBookmarkStops and GetRoutesByShortName are
 * the callers shown here.
 */
package com.zensario.transit.domain;

import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.SearchResultsModel;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface SearchRepository {

    Observable<SearchResultsModel> search(RouteSearchRequest request);

    Observable<Boolean> fetchSearchFile(String filename);

    Observable<String> getMD5Cache();

    /**
     * Saving and unsaving take the same BookmarkStopsRequest type and both emit a Long.
     */
    Observable<Long> unSaveStop(BookmarkStopsRequest stop);

    Observable<Long> saveStop(BookmarkStopsRequest stop);

    Observable<ArrayList<ParkRideEntity>> getParkRides();

    Observable<List<RouteSearchEntity>> getRoutesByShortName(String routeShortName);

    /**
     * Returns one saved stop for a request, while getSavedStops returns all of them.
     */
    Observable<StopModel> getSavedStop(GetBookmarkStopRequest request);

    Observable<ArrayList<StopModel>> getSavedStops();

    /**
     * The only member that returns its value directly rather than wrapping it in an Observable.
     */
    PublicTransitCache getPublicCache();
}

package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Common contract for search data sources; implementations may throw UnsupportedOperationException
 * for operations they cannot serve.
 */
public interface SearchDataStore {
    /**
     * Retrieves Public Transit Stops Data.
     *
     * @param searchRequest {@link com.zensario.transit.model.RouteSearchRequest}
     *                       object describing the search request.
     *
     * @return {@link SearchEntity} with the search results.
     */
    Observable<SearchEntity> search(RouteSearchRequest searchRequest);

    /**
     * Gets all routes by short name
     *
     * @param shortName short name associated with route
     *
     * @return list of {@link RouteSearchEntity}
     */
    Observable<List<RouteSearchEntity>> getRoutesByShortName(String shortName);

    /**
     * Gets all Park & Rides
     *
     * @return list of {@link ParkRideEntity}
     */
    Observable<ArrayList<ParkRideEntity>> getParkRides();

    /**
     * Retrieves all of the users saved stops.
     *
     * @return ArrayList of SavedStopEntity Objects
     */
    ArrayList<SavedStopEntity> getSavedStops();

    /**
     * Retrieves a SavedStopEntity from the Cache
     *
     * @return {@link com.zensario.transit.entity.SavedStopEntity} SavedStopEntity Object
     */
    SavedStopEntity getSavedStop(GetBookmarkStopRequest getBookmarkStopRequest);

    /**
     * Saves Stop to SavedStopCache
     *
     * @return Status long
     */
    long saveStop(BookmarkStopsRequest bookmarkStopsRequest);

    /**
     * Removes Saved Stop from SavedStopCache
     *
     * @return Status long
     */
    long unSaveStop(BookmarkStopsRequest bookmarkStopsRequest);

    /**
     * Gets the MD5 signature of the cached data
     *
     * @return MD5 Signature String of cache
     */
    Observable<String> getCacheMD5Sig();
}

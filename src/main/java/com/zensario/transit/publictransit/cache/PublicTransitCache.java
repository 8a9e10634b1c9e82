/*
 * Declares the transit cache contract. It covers route search results tied to an MD5 signature,
 * bookmarked stops, routes, park-and-ride lots and stop polylines. Route searches, routes by short
 * name and park-and-ride lists come back as RxJava Observables. The other lookups return values
 * directly, and write methods report their outcome as long values.
 */
package com.zensario.transit.publictransit.cache;

import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.StopSearchEntity;
import com.zensario.transit.entity.TransitPolyLineEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TransitPolyLine;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface PublicTransitCache {
    Observable<SearchEntity> getSearch(RouteSearchRequest request);
    /**
     * Takes the MD5 signature together with the search results it stores.
     */
    void putAllSearch(SearchEntity searchEntity, String md5sig);
    boolean hasSearchData(RouteSearchRequest request);
    /**
     * These four methods read, record and check the MD5 signature that search data is tied to.
     */
    String getCacheMD5Sig();
    void setLastCacheMD5Sig(String md5sig);
    boolean isMD5Expired();
    boolean isMD5Cached();
    StopSearchEntity getStop(String stopId);
    /**
     * putSavedStop and removeSavedStop each return a single long, while putTransitPolyLines
     * returns one long for each polyline passed in.
     */
    long putSavedStop(BookmarkStopsRequest request);
    boolean isStopCached(BookmarkStopsRequest request);
    ArrayList<SavedStopEntity> getSavedStops();
    long removeSavedStop(BookmarkStopsRequest request);
    SavedStopEntity getSavedStop(GetBookmarkStopRequest request);
    Observable<List<RouteSearchEntity>> getRoutesByShortName(String shortName);
    RouteSearchEntity getRoute(String routeId);
    Observable<ArrayList<ParkRideEntity>> getParkRides();
    TransitPolyLineEntity getTransitPolyLine(StopModel request);
    long[] putTransitPolyLines(List<TransitPolyLine> request);
    /**
     * Takes no arguments, so it acts on the cache as a whole and not on a single entry.
     */
    void delete();
}

/*
 * Declares the data operations the network layer offers, each returning an RxJava Observable so
 * callers subscribe for the result instead of blocking. Most take a request model that describes
 * what to load. fetchSettings, fetchSearchMd5 and search take no arguments, and getStopRT takes a
 * list of stops.
 */
package com.zensario.transit.network;

import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.ReverseTripRequest;
import com.zensario.transit.model.RouteRequest;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.List;

import rx.Observable;

public interface BaseApi {
    Observable<TTSettingsEntity> fetchSettings();

    Observable<String> fetchSearchMd5();

    Observable<SearchEntity> search();

    Observable<NearbyStopsEntity> nearbyStops(StopsNearLocationRequest theRequest);

    Observable<StopScheduleEntity> stopSchedule(StopScheduleRequest theRequest);

    /**
     * Takes the same request type and emits the same entity type as stopSchedule, so callers
     * choose between the two by method, not by type.
     */
    Observable<StopScheduleEntity> gStopSchedule(StopScheduleRequest theRequest);

    Observable<RouteEntity> routeSchedule(RouteRequest theRequest);

    Observable<TripEntity> tripSchedule(TripRequest theRequest);

    Observable<ReverseTripEntity> reverseTrip(ReverseTripRequest theRequest);

    Observable<SavedNearbyStopsEntity> savedNearbyStops(SavedNearbyStopsRequest theRequest);

    Observable<StopRTEntity> getStopRT(List<Stop> stops);

    /**
     * Emits DirectionResults for a trip plan request; this result type comes from the trip planner
     * model package rather than the entity package used by the other methods.
     */
    Observable<DirectionResults> getDirections(TripPlanRequest tripPlanRequest);
}

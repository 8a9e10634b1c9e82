package com.zensario.transit.network;

import android.content.Context;

import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.EntityJsonMapFactory;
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
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.List;
import java.util.TimeZone;

import rx.Observable;

/**
 * {@link BaseApi} implementation for retrieving data from the Transit server.
 */
public class TransitApi implements BaseApi {

    private final Context context;
    private final EntityJsonMapFactory entityJsonMapFactory;
    private TimeZone cityTimeZone;
    private TransitClient transitClient;
    private Fetcher fetcher;

    public TransitApi(Context context, TimeZone cityTimeZone, TransitClient transitClient, Fetcher fetcher) {
        // Only context and transitClient are checked; a null zone or fetcher is passed on to each
        // observer.
        if (context == null || transitClient == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        // Keeps the application context so that an Activity passed in is not held by this
        // long-lived object.
        this.context = context.getApplicationContext();
        this.cityTimeZone = cityTimeZone;
        this.transitClient = transitClient;
        this.fetcher = fetcher;
        // Every observer gets its mapper from this one factory built on the same client.
        this.entityJsonMapFactory = new EntityJsonMapFactory(transitClient);
    }

    /**
     * Notifies an {@link Subscriber} with the settings from the server.
     */
    @Override
    public Observable<TTSettingsEntity> fetchSettings() {
        //create an observer that will handle fetching data from the cloud
        return Observable.create(new AppSettingsObserver(context, cityTimeZone, transitClient, fetcher, entityJsonMapFactory.getSettingsEntityJsonMapper()));
    }

    /**
     * Notifies an {@link Subscriber} with a list of nearby stops.
     */
    @Override
    public Observable<NearbyStopsEntity> nearbyStops(StopsNearLocationRequest request) {
        // Each call makes a new observer, so every subscription to this observable reuses that
        // observer and its stored subscriber.
        return Observable.create(new NearbyStopsObserver(context, cityTimeZone, transitClient, fetcher,
                entityJsonMapFactory.getNearbyStopsEntityJsonMapper(),
                request));
    }

    @Override
    public Observable<SavedNearbyStopsEntity> savedNearbyStops(SavedNearbyStopsRequest request) {
        // Saved stops use the same mapper type as nearby stops.
        return Observable.create(new SavedNearbyStopsObserver(context, cityTimeZone, transitClient, fetcher,
                entityJsonMapFactory.getNearbyStopsEntityJsonMapper(),
                request));
    }

    /**
     * Notifies an {@link Subscriber} with a Stop Schedule for the stop specified by the given {@link com.zensario.transit.model.StopScheduleRequest}.
     */
    @Override
    public Observable<StopScheduleEntity> stopSchedule(final StopScheduleRequest request) {
        return Observable.create(new StopScheduleObserver(context, cityTimeZone, transitClient, fetcher,
                request));
    }

    /**
     * Notifies an {@link Subscriber} with a Stop Schedule for the stop specified by the given {@link com.zensario.transit.model.StopScheduleRequest}.
     */
    @Override
    public Observable<StopScheduleEntity> gStopSchedule(final StopScheduleRequest request) {
        return Observable.create(new GStopScheduleObserver(context, cityTimeZone, transitClient, fetcher,
                request));
    }

    /**
     * Notifies an {@link Subscriber} with a Trip Schedule for the trip specified by the given {@link com.zensario.transit.model.ReverseTripRequest}.
     */
    @Override
    public Observable<ReverseTripEntity> reverseTrip(final ReverseTripRequest request) {
        return Observable.create(new ReverseTripObserver(context, cityTimeZone, transitClient, fetcher,
                entityJsonMapFactory.getReverseTripEntityJsonMapper(), request));
    }

    /**
     * Notifies an {@link Subscriber} with a Route Schedule for the route specified by the given {@link com.zensario.transit.model.RouteRequest}.
     */
    @Override
    public Observable<RouteEntity> routeSchedule(final RouteRequest request) {
        return Observable.create(new RouteObserver(context, cityTimeZone, transitClient, fetcher,
                entityJsonMapFactory.getRouteEntityJsonMapper(), request));
    }

    /**
     * Notifies an {@link Subscriber} with a Trip Schedule for the trip specified by the given {@link com.zensario.transit.model.TripRequest}.
     */
    @Override
    public Observable<TripEntity> tripSchedule(final TripRequest request) {
        return Observable.create(new TripObserver(context, cityTimeZone, transitClient, fetcher,
                entityJsonMapFactory.getTripEntityJsonMapper(), request));
    }

    /**
     * Notifies an {@link Subscriber} with the search data.
     */
    @Override
    public Observable<SearchEntity> search() {
        // This returns the stored search response mapped to an entity, not a server request; the
        // md5 check is done by fetchSearchMd5.
        return new SearchObserver(context, cityTimeZone, transitClient, fetcher, entityJsonMapFactory.getSearchEntityJsonMapper()).fetchSearchFile();
    }

    /**
     * Notifies an {@link Subscriber} with a md5 of the search file.
     */
    @Override
    public Observable<String> fetchSearchMd5() {
        // Subscribing here starts a server md5 request; a missing connection throws from call
        // rather than signalling onError.
        return Observable.create(new SearchObserver(context, cityTimeZone, transitClient, fetcher, entityJsonMapFactory.getSearchEntityJsonMapper()));
    }

    @Override
    public Observable<DirectionResults> getDirections(TripPlanRequest tripPlanRequest) {
        return new DirectionsObserver(context, cityTimeZone, transitClient, fetcher, entityJsonMapFactory.getTripPlanJsonMapper(), tripPlanRequest).fetchTripPlan();
    }

    @Override
    public Observable<StopRTEntity> getStopRT(final List<Stop> rtRequest) {
        // Stops are fetched one after another, with one entity emitted per stop in list order.
        return Observable.create(new RTStopTimeObserver(context, cityTimeZone, transitClient, fetcher, rtRequest));
    }

}

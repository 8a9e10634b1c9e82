/*
 * Streams real-time arrivals for a list of stops, one stop at a time, as an RxJava source. call
 * stores the subscriber, looks up the updateNearbyRealTime callback and starts callFetch.
 * callFetch asks the fetcher about the stop at requestPosition. The callback drops past times,
 * emits one StopRTEntity, moves requestPosition forward and calls callFetch again, so the requests
 * run in strict sequence until onCompleted. requestPosition is not reset in call, so a later
 * subscription on the same instance starts where the previous one stopped.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;

public class RTStopTimeObserver extends BaseNetworkCall implements Observable.OnSubscribe<StopRTEntity> {

    private final List<Stop> request;
    private int requestPosition;
    private Calendar cityCalendar;
    private Method callback;
    private Subscriber<? super StopRTEntity> subscriber;

    /**
     * Arrival offset in milliseconds below which a time counts as past: an arrival 20 s ago (diff
     * -20000) is kept, one 45 s ago (diff -45000) is trimmed.
     */
    private final long STOPTIME_DELAY = -30000;

    public RTStopTimeObserver(Context context, TimeZone cityTimeZone, TransitClient transitClient, Fetcher fetcher, List<Stop> request) {
        super(context, cityTimeZone, transitClient, fetcher);
        this.request = request;
        requestPosition = 0;

        // Uses the device's default time zone and is reused by every callback to split arrival
        // timestamps into date and time fields.
        cityCalendar = Calendar.getInstance();
    }

    @Override
    public void call(final Subscriber<? super StopRTEntity> subscriber) {
        this.subscriber = subscriber;
        final Class<?>[] parameterTypes = new Class<?>[]{Stop.class, List.class, List.class};
        // The name and the Stop, List, List parameter types must match updateNearbyRealTime's
        // signature, or the lookup will not find the method the fetcher reports back to.
        callback = generateCallback("updateNearbyRealTime", this.getClass(), parameterTypes);

        callFetch();
    }

    private void callFetch() {
        // An empty request list completes at once without any fetch.
        if (requestPosition < request.size()) {
            if (isThereInternetConnection()) {
                Log.d(TAG, "Stop.id - " + request.get(requestPosition).getId());
                Log.d(TAG, "Route.id - " + request.get(requestPosition).route.getId());
                Log.d(TAG, "Route.Number - " + request.get(requestPosition).route.number);

                // The fetcher is given this object and the resolved method so that it can deliver
                // this stop's result into updateNearbyRealTime.
                fetcher.fetchRealtime(request.get(requestPosition), this, callback);
            } else {
                // Losing the connection partway ends the stream with an error, and the remaining
                // stops are never requested.
                subscriber.onError(new NetworkConnectionException("No Network connection"));
            }
        } else {
            subscriber.onCompleted();
        }
    }

    /**
     * Runs once for each fetched stop. It writes calendar fields into each StopTime, keeps only
     * times that are recent or upcoming, logs the bus positions, then emits and starts the next
     * fetch.
     */
    public void updateNearbyRealTime(Stop stop, List<StopTime> nearbyArrivalTimes, List<Bus> nearbyBusLocations)  {
        List<StopTime> trimStopTimes = new ArrayList<>(nearbyArrivalTimes.size());

        Log.d(TAG, "===========  RT DATA  =============");

        // Received the data for the request that we generated
        Log.d(TAG, String.format(" %s (%s) --> %s",
                request.get(requestPosition).getName(),
                request.get(requestPosition).getId(),
                nearbyArrivalTimes.size()) );

        for (int i = 0; i < nearbyArrivalTimes.size(); i++) {
            StopTime stopTime = nearbyArrivalTimes.get(i);
            cityCalendar.setTimeInMillis(stopTime.getTime());
            stopTime.departureTimeHour = cityCalendar.get(Calendar.HOUR_OF_DAY);
            stopTime.departureTimeMinute = cityCalendar.get(Calendar.MINUTE);
            stopTime.departureTimeYear = cityCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so January (0) is stored as 1.
            stopTime.departureTimeMonth = cityCalendar.get(Calendar.MONTH) + 1;
            stopTime.departureTimeDay = cityCalendar.get(Calendar.DAY_OF_MONTH);

            long diff = stopTime.getStopDate(cityTimeZone).getTime() - System.currentTimeMillis();

            if (diff > STOPTIME_DELAY) { //exclude times in the past
                trimStopTimes.add(stopTime);
                Log.d(TAG, String.format(" *** RT NEXT DEPARTURE: %s", stopTime));
            } else {
                Log.d(TAG, String.format(" Trimmed Time *** : %s", stopTime));
            }
        }

        for (int i = 0; i < nearbyBusLocations.size(); i++) {
            Bus b = nearbyBusLocations.get(i);
            Coordinate coordinate = b.location.coordinate;
            Log.d(TAG, String.format(" +++ Location: %s (%f, %f)", b.busTitle, coordinate.latitude, coordinate.longitude));
        }

        // The result is emitted before requestPosition is incremented, so the index it carries
        // identifies the stop that was just fetched.
        subscriber.onNext(new StopRTEntity(request.get(requestPosition),requestPosition, trimStopTimes, nearbyBusLocations));
        requestPosition++;
        // Continues the chain; the last callback reaches the onCompleted branch of callFetch.
        callFetch();
    }

}

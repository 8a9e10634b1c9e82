/*
 * Requests the scheduled departures of one stop on a route and emits a StopScheduleEntity with the
 * upcoming times and the identifiers the server echoes back. call sends the stop name, direction,
 * route number, day of week, date, stop id, 24-hour time and route id to loadStopTimesForStop,
 * naming printStopTimes as the callback. printStopTimes reads the optional "vars" and "times"
 * sections, drops departures more than 30 seconds past, emits once and completes. Every failure
 * goes to the subscriber as a NetworkConnectionException.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.core.StopTime;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.StopScheduleEntity;
import com.zensario.transit.model.StopScheduleRequest;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * An {@link Observable.OnSubscribe} to be used with {@link rx.Observable#create(Observable.OnSubscribe)}.
 * <p/>
 * It will handle making a request to the Transit Server and then notify a {@link Subscriber} of
 * the result.
 */
public class StopScheduleObserver extends BaseNetworkCall implements Observable.OnSubscribe<StopScheduleEntity> {

    private Subscriber<? super StopScheduleEntity> subscriber;
    private final StopScheduleRequest request;

    /**
     * Negative because it is compared with stop time minus now: a departure 10 s ago (diff -10000)
     * is kept, one a minute ago (diff -60000) is dropped.
     */
    private final long STOPTIME_DELAY = -30000; //30 seconds

    public StopScheduleObserver(Context context, TimeZone cityTimeZone, TransitClient transitClient, Fetcher fetcher,
                                StopScheduleRequest request) {
        super(context, cityTimeZone, transitClient, fetcher);
        // Replaces the inherited TAG so that log lines from this instance carry this class's name.
        TAG = "StopScheduleObserver";
        this.request = request;
    }

    @Override
    public void call(final Subscriber<? super StopScheduleEntity> subscriber) {
        this.subscriber = subscriber;
        // With no connection the subscriber is notified with an error.
        if (isThereInternetConnection()) {
            final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
            // Must name printStopTimes with its single JSONObject parameter, or the callback
            // lookup cannot match it.
            Method callback = generateCallback("printStopTimes", this.getClass(), parameterTypes);
            client.loadStopTimesForStop(request.getStopName(),
                    request.getDirection(), request.getRouteNumber(),
                    currentDOW(request.getTime()),
                    currentDate(request.getTime()),
                    request.getStopid(),
                    current24HourFormat(request.getTime()),
                    request.getRouteId(), this, callback);

            Log.d(TAG, String.format("\nStop Schedule request: Name=%s\nTime=%s\nDirection=%s\n---------------------------------------------------------------------",
                    request.getStopName(), current24HourFormat(request.getTime()), request.getDirection()));
        } else {
            subscriber.onError(new NetworkConnectionException());
        }
    }

    public void printStopTimes(JSONObject json) throws JSONException {
        List<StopTime> trimStopTimes = new ArrayList<>();

        // Empty defaults let the entity be built even when the reply has no "vars" section.
        String returnedRoutNumber = "";
        String returnedStopId = "";
        String returnedDirection = "";
        String returnedRouteId = "";
        String returnedStopName = "";
        try {
            JSONObject responseObj = json.getJSONObject("response");
            if (checkStatus(responseObj)) {
                // "vars" may be absent, but when it is present all five keys are required; a
                // missing one throws and ends the stream with the parse message.
                if (json.has("vars")) {
                    JSONObject pathObj = json.getJSONObject("vars");
                    returnedRoutNumber = pathObj.getString("route_number");
                    returnedStopId = pathObj.getString("stop_id");
                    returnedDirection = pathObj.getString("direction");
                    returnedRouteId = pathObj.getString("route_id");
                    returnedStopName = pathObj.getString("stop_name");
                }
                // Without "times" the trimmed list stays empty, and an empty schedule is still
                // emitted as a value.
                if (json.has("times")) {
                    JSONArray timesArray = json.getJSONArray("times");
                    for (int i = 0; i < timesArray.length(); i++) {
                        JSONObject jsonObject = timesArray.getJSONObject(i);
                        StopTime nextUnparsedTime = new StopTime(jsonObject);

                        // The threshold is measured from the moment each time is parsed, so a slow
                        // loop over many times compares later entries against a slightly later
                        // now.
                        long diff = nextUnparsedTime.getStopDate(null).getTime() - System.currentTimeMillis();

                        if (diff > STOPTIME_DELAY) { //exclude times in the past
                            trimStopTimes.add(nextUnparsedTime);
                            Log.d(TAG, String.format("    Departure Time : %-2s ", nextUnparsedTime.getDepartureTime()));
                        }
                    }
                }

                // Emits the server's echoed identifiers, not the request's values; these are empty
                // strings when "vars" was absent.
                subscriber.onNext(new StopScheduleEntity(trimStopTimes,
                        returnedRoutNumber,
                        returnedStopId, returnedDirection, returnedRouteId, returnedStopName));
                subscriber.onCompleted();
            } else {
                // A failed status check sends an error with no message and no value.
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException(e.getMessage()));
        }
    }

}

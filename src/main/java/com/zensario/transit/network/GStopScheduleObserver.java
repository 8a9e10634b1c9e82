/*
 * Loads upcoming departures at a stop for a given route and head sign and emits them as one
 * StopScheduleEntity. On subscribe, call checks connectivity, formats the request time into
 * city-zone date and time strings, and hands the client this object with printStopTimes as the
 * reply handler. printStopTimes then reads route details and departure times from the reply,
 * builds StopTime objects and completes the stream. It emits NetworkConnectionException instead on
 * an ERROR status or bad JSON. The subscriber field ties the two steps together, so call must run
 * before the reply arrives.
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
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * GStopScheduleObserver loads the upcoming departure times
 * for a stop request and emits them as a StopScheduleEntity.
 */

public class GStopScheduleObserver extends BaseNetworkCall implements Observable.OnSubscribe<StopScheduleEntity> {

    private final StopScheduleRequest request;
    /**
     * Replaced on each subscription; printStopTimes emits to whichever subscriber was stored last.
     */
    private Subscriber<? super StopScheduleEntity> subscriber;

    public GStopScheduleObserver(Context context, TimeZone timeZone, TransitClient client, Fetcher fetcher,
                                 StopScheduleRequest scheduleRequest) {
        super(context, timeZone, client, fetcher);
        request = scheduleRequest;
    }

    @Override
    public void call(Subscriber<? super StopScheduleEntity> subscriber) {
        // Without a connection an error is emitted so the subscriber terminates.
        this.subscriber = subscriber;
        if (isThereInternetConnection()) {
            Class[] objectType = new Class[]{JSONObject.class};
            // This lookup is not wrapped in a try, so if printStopTimes is renamed the
            // IllegalArgumentException propagates out of call rather than reaching the subscriber.
            Method callback = generateCallback("printStopTimes", this.getClass(),
                    objectType);
            // Date and time use the city time zone from the base class. For example, a request
            // instant at 14:05:09 city time is sent as the time string 14:05:09, with the date
            // formatted yyyy-MM-dd.
            client.loadStopTimesForGoogleStop(request.getStopName(), request.getHeadSign(), request.getRouteNumber(),
                    currentDate(request.getTime()),
                    current24HourFormat(request.getTime()),
                    this, callback);
        } else {
            subscriber.onError(new NetworkConnectionException());
        }
    }

    /**
     * Prints the Stop Times for a GoogleStop Request
     *
     * @param response The response object
     * @throws JSONException
     */
    public void printStopTimes(JSONObject response) throws JSONException {
        List<StopTime> stopTimeList = new ArrayList<>();
        String routeVar = "";
        String stopid = "";
        String direction = "";
        String routeName = "";
        Log.d(TAG, String.format(
                "\nUpcoming Departures (%s / %s) %s\n" +
                        "---------------------------------------------------------------------",
                request.getStopid(), request.getRouteNumber(), request.getStopName()));

        try {
            JSONObject requestResponse = response.getJSONObject("response");
            // The status lives in the nested response object, while vars and times are read from
            // the top-level reply.
            if (checkStatus(requestResponse)) {

                // Without vars, the route fields stay empty strings in the emitted entity.
                if (response.has("vars")) {
                    JSONObject varsObject = response.getJSONObject("vars");
                    routeVar = varsObject.getString("route_number");
                    stopid = varsObject.getString("stop_id");
                    direction = varsObject.getString("direction");
                    routeName = varsObject.getString("raw_name");
                }

                // Without times, the entity is still emitted, with an empty list.
                if (response.has("times")) {
                    // This calendar uses the device's default time zone, not the city zone used
                    // when sending the request, so the hour and date fields follow the device
                    // zone.
                    Calendar calendar = Calendar.getInstance();
                    JSONArray timesArray = response.getJSONArray("times");
                    for (int i = 0; i < timesArray.length(); i++) {
                        JSONObject stopTimeObject = timesArray.getJSONObject(i);
                        String timeStamp = stopTimeObject.getString("departureDate") + " " +
                                stopTimeObject.getString("departureTime");
                        StopTime createdStopTime = StopTime.fromString(timeStamp);
                        createdStopTime.tripId = stopTimeObject.getString("trip_id");
                        createdStopTime.headsign = stopTimeObject.getString("headsign");
                        createdStopTime.routeVar = routeVar;
                        calendar.setTime(createdStopTime);
                        createdStopTime.departureTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
                        createdStopTime.departureTimeMinute = calendar.get(Calendar.MINUTE);
                        createdStopTime.departureTimeYear = calendar.get(Calendar.YEAR);
                        // Calendar months are zero-based, so adding one stores January as 1.
                        createdStopTime.departureTimeMonth = calendar.get(Calendar.MONTH) + 1;
                        createdStopTime.departureTimeDay = calendar.get(Calendar.DAY_OF_MONTH);

                        stopTimeList.add(createdStopTime);
                        // The list starts empty and gains one entry per pass, so index i is the
                        // StopTime just added.
                        Log.d(TAG, String.format("    Departure Time : %-2s ", stopTimeList.get(i).getDepartureTime()));
                    }
                }
                subscriber.onNext(new StopScheduleEntity(stopTimeList, routeVar, stopid, direction, "", routeName));
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException(e.getMessage()));
        }
    }
}

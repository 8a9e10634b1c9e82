/*
 * Loads the stops of one trip from the transit server and delivers them to an Rx subscriber as a
 * single TripEntity. call first checks connectivity. It then passes the request's fields, with the
 * date and time formatted from the request's time, to TransitClient.loadTripSchedule, together
 * with a reflective handle to printTrip. That client runs the request and invokes printTrip before
 * it returns, so the whole exchange finishes inside call, and printTrip reads the subscriber that
 * call stored in a field. Each run ends with either onNext followed by onCompleted, or a single
 * onError.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.entity.mapper.TripEntityJsonMapper;
import com.zensario.transit.model.TripRequest;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * An {@link Observable.OnSubscribe} to be used with {@link rx.Observable#create(Observable.OnSubscribe)}.
 * <p/>
 * It will handle making a request to the Transit Server for the stops of one trip and then notify
 * a {@link Subscriber} of the result.
 */
public class TripObserver extends BaseNetworkCall implements Observable.OnSubscribe<TripEntity> {

    private final TripRequest request;
    private final TripEntityJsonMapper jsonMapper;
    /**
     * Set by call and read by printTrip. One instance serves one subscription at a time, because a
     * second call overwrites this field.
     */
    private Subscriber<? super TripEntity> subscriber;

    public TripObserver(Context context, TimeZone timeZone, TransitClient transitClient, Fetcher fetcher,
                        TripEntityJsonMapper jsonMapper,
                        TripRequest request) {
        super(context, timeZone, transitClient, fetcher);
        TAG = "TripObserver";
        this.jsonMapper = jsonMapper;
        this.request = request;
    }

    @Override
    public void call(final Subscriber<? super TripEntity> subscriber) {
        // Must be stored before the request is sent, because printTrip runs before
        // loadTripSchedule returns.
        this.subscriber = subscriber;
        if (isThereInternetConnection()) {
            final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
            // The client calls printTrip by reflection with one JSONObject.
            Method callback = generateCallback("printTrip", this.getClass(), parameterTypes);
            client.loadTripSchedule(request.getTripId(),
                    request.getDirection(),
                    request.getRouteNumber(),
                    request.getHeadSign(),
                    currentDate(request.getTime()),
                    current24HourFormat(request.getTime()), this, callback);

            // Logged after loadTripSchedule returns, so this line appears after the result has
            // already reached the subscriber.
            Log.d(TAG, String.format("\nTrip request: Trip=%s\nRoute=%s\nDirection=%s\n---------------------------------------------------------------------",
                    request.getTripId(), request.getRouteNumber(), request.getDirection()));
        } else {
            // No request is made, and the subscriber receives only this error.
            this.subscriber.onError(new NetworkConnectionException("No Internet Connection."));
        }
    }

    public void printTrip(JSONObject json) {
        try {
            // A reply without a "response" object throws JSONException and ends in onError below.
            JSONObject responseObj = json.getJSONObject("response");
            if (checkStatus(responseObj)) {
                // The mapper gets the whole reply rather than just the response object, plus the
                // route and direction from the request. Any exception other than JSONException
                // thrown here leaves printTrip, and TransitClient rethrows it from
                // loadTripSchedule as a RuntimeException.
                subscriber.onNext(jsonMapper.transform(request.getRouteNumber(), request.getDirection(), json));
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException("No object Returned"));
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException(e.getMessage()));
        }
    }

}

/*
 * Loads the stops of one route for a given time and direction and delivers the mapped RouteEntity
 * to an RxJava subscriber. call keeps the subscriber and checks connectivity. It derives the time
 * of day, day of week and date strings from the single request time, then calls loadStopsforRoute
 * with printRoute as the callback. printRoute checks the response status, then emits once and
 * completes, or reports onError.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.entity.mapper.RouteEntityJsonMapper;
import com.zensario.transit.model.RouteRequest;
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
 * It will handle making a request to the Transit Server and then notify a {@link Subscriber} of
 * the result.
 */
public class RouteObserver extends BaseNetworkCall implements Observable.OnSubscribe<RouteEntity> {

    private final RouteRequest request;
    private final RouteEntityJsonMapper jsonMapper;
    private Subscriber<? super RouteEntity> subscriber;

    public RouteObserver(Context context, TimeZone timeZone, TransitClient transitClient, Fetcher fetcher,
                         RouteEntityJsonMapper jsonMapper,
                         RouteRequest request) {
        super(context, timeZone, transitClient, fetcher);

        this.jsonMapper = jsonMapper;
        this.request = request;
    }

    @Override
    public void call(final Subscriber<? super RouteEntity> subscriber) {
            // Kept in a field because the JSON reply reaches printRoute after call has returned.
            this.subscriber = subscriber;
            // With no connection the subscriber is notified with a NetworkConnectionException.
            if (isThereInternetConnection()) {
                final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
                // Must match printRoute's name and its JSONObject parameter.
                Method callback = generateCallback("printRoute", this.getClass(), parameterTypes);
                client.loadStopsforRoute(current24HourFormat(request.getTime()),
                        currentDOW(request.getTime()),
                        currentDate(request.getTime()),
                        request.getDirection(),
                        request.getRouteNumber(), this, callback);

                Log.d(TAG, String.format("\nRoute request (%s)\n---------------------------------------------------------------------", request.getDirection()));
            } else {
                subscriber.onError(new NetworkConnectionException("No internet connection"));
            }
    }

    public void printRoute(JSONObject json) throws JSONException {
        // The head sign is only logged here; it is not sent in the request.
        Log.d(TAG, String.format("\nTrip (%s)", request.getHeadSign()));

        try {
            // A missing "response" key throws and is turned into onError with the parse message.
            JSONObject responseObj = json.getJSONObject("response");
            if (checkStatus(responseObj)) {
                // The full reply goes to transformRouteResponse; a status failure never reaches
                // the mapper.
                subscriber.onNext(jsonMapper.transformRouteResponse(json));
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException("No object Returned"));
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException(e.getMessage()));
        }
    }

}

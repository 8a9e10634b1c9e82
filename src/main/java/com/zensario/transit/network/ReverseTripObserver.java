/*
 * Requests a route's reverse trip from the transit client and reports the mapped result to one
 * RxJava subscriber. call stores the subscriber and checks connectivity. It then passes
 * loadRouteReverseTrip the request date as time and date strings, the direction, the route number
 * and a handle to fetchReverseTrip. The client later calls fetchReverseTrip with the JSON reply,
 * and it emits one ReverseTripEntity and completes, or ends with onError.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.ReverseTripEntity;
import com.zensario.transit.entity.mapper.ReverseTripEntityJsonMapper;
import com.zensario.transit.model.ReverseTripRequest;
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
public class ReverseTripObserver extends BaseNetworkCall implements Observable.OnSubscribe<ReverseTripEntity> {

    /**
     * This class's own TAG, which its log calls use in place of the inherited one.
     */
    private final String TAG = "RevTripObsrv";
    private final ReverseTripRequest request;
    private final ReverseTripEntityJsonMapper jsonMapper;
    private Subscriber<? super ReverseTripEntity> subscriber;

    public ReverseTripObserver(Context context, TimeZone timeZone, TransitClient transitClient, Fetcher fetcher,
                               ReverseTripEntityJsonMapper jsonMapper,
                               ReverseTripRequest request) {
        super(context, timeZone, transitClient, fetcher);

        this.jsonMapper = jsonMapper;
        this.request = request;
    }

    @Override
    public void call(final Subscriber<? super ReverseTripEntity> subscriber) {
            // The subscriber is kept in a field because the reply arrives later through
            // fetchReverseTrip.
            this.subscriber = subscriber;
            // With no connection the subscriber is notified with an error.
            if (isThereInternetConnection()) {
                final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
                // The name and the single JSONObject parameter must stay in step with
                // fetchReverseTrip's signature.
                Method callback = generateCallback("fetchReverseTrip", this.getClass(), parameterTypes);
                client.loadRouteReverseTrip(current24HourFormat(request.getDate()),
                        currentDate(request.getDate()),
                        request.getDirection(),
                        request.getRouteNumber(), this, callback);
                // Logged after the request has been handed to the client, not after a reply.
                Log.d(TAG, String.format("\nReverse Trip request: \nRouteNumber:(%s)\ndirection:(%s)\n---------------------------------------------------------------------", request.getRouteNumber(), request.getDirection()));
            } else {
                subscriber.onError(new NetworkConnectionException("No internet connection"));
            }
    }

    public void fetchReverseTrip(JSONObject json) throws JSONException {
        Log.d(TAG, String.format("\nReverseTrip: RouteNumber(%s), Direction(%s)", request.getRouteNumber(), request.getDirection()));

        try {
            // A reply without a "response" object throws here and ends the stream with onError
            // carrying the parse message.
            JSONObject responseObj = json.getJSONObject("response");
            if (checkStatus(responseObj)) {
                // The mapper is given the whole reply, not just the response object that was
                // status-checked.
                subscriber.onNext(jsonMapper.transform(json));
                subscriber.onCompleted();
            } else {
                // A failed status check sends no value, only an error.
                subscriber.onError(new NetworkConnectionException("No object Returned"));
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException(e.getMessage()));
        }
    }

}

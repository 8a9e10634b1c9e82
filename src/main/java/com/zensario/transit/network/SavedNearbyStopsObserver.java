/*
 * Fetches stop times for a user's saved stops in a single request. call encodes the saved stops
 * into one comma-separated string with createTripletFormat. It sends that string with the request
 * time to loadStopList and names printSavedStopTimes as the callback. printSavedStopTimes maps the
 * reply with the nearby-stops mapper, then emits once and completes. Every failure ends the stream
 * with a NetworkConnectionException.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.entity.mapper.NearbyStopsEntityJsonMapper;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.List;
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
public class SavedNearbyStopsObserver extends BaseNetworkCall implements
        Observable.OnSubscribe<SavedNearbyStopsEntity> {

    private final SavedNearbyStopsRequest request;
    private final NearbyStopsEntityJsonMapper nsEntityJsonMapper;
    private Subscriber<? super SavedNearbyStopsEntity> subscriber;

    public SavedNearbyStopsObserver(Context context,
                                     TimeZone cityTimeZone,
                                     TransitClient transitClient,
                                     Fetcher fetcher,
                                     NearbyStopsEntityJsonMapper nsEntityJsonMapper,
                                     SavedNearbyStopsRequest request) {
        super(context, cityTimeZone, transitClient, fetcher);
        this.nsEntityJsonMapper = nsEntityJsonMapper;
        this.request = request;
    }

    @Override
    public void call(final Subscriber<? super SavedNearbyStopsEntity> subscriber) {
        this.subscriber = subscriber;
        if (isThereInternetConnection()) {
            // Any exception raised while building the callback, the stop string or the request
            // ends the stream through onError.
            try {
                final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
                Method callback = generateCallback("printSavedStopTimes", this.getClass(), parameterTypes);

                client.loadStopList(current24HourFormat(request.getDateTime()),
                        createTripletFormat(request.getSavedStops()), this, callback);

                Log.d(TAG, String.format("\nSavedStopTimes request: Date=%s\n---------------------------------------------------------------------",
                        request.getDateTime()));

            } catch (Exception e) {
                // Wraps only the cause of the caught exception, not the exception itself.
                this.subscriber.onError(new NetworkConnectionException(e.getCause()));
            }
        } else {
            this.subscriber.onError(new NetworkConnectionException("No Internet Connection."));
        }
    }

    /**
     * Joins each stop as route,stop or route,stop,direction, using the same comma between stops
     * and between fields. For example, (10, 123, "N") and (12, 456, "") give "10,123,N,12,456". An
     * empty list gives "".
     */
    private String createTripletFormat(List<StopModel> savedStops) {
        StringBuilder sb = new StringBuilder();
        for (StopModel stopModel : savedStops) {
            // Only stops after the first get a leading separator, so the string never starts or
            // ends with a comma.
            if (sb.length() > 0) {
                sb.append(",");
            }
            // A null or empty direction drops the third field for that stop.
            if (stopModel.direction() == null || "".equals(stopModel.direction())) {
                sb.append(String.format("%s,%s", stopModel.routeNumber(), stopModel.stopid()));
            } else {
                sb.append(String.format("%s,%s,%s", stopModel.routeNumber(), stopModel.stopid(), stopModel.direction()));
            }
        }
        return sb.toString();
    }

    /**
     * Called with the reply. Status failures and JSON errors both end the stream with a
     * NetworkConnectionException that has no message.
     */
    public void printSavedStopTimes(JSONObject json) {
        try {
            JSONObject responseObj = json.getJSONObject("response");
            if (checkStatus(responseObj)) {
                subscriber.onNext(nsEntityJsonMapper.transform(json));
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException());
        }
    }

}

/*
 * Loads stops near a location for one transit type and emits them as a NearbyStopsEntity. On
 * subscribe, call checks connectivity and builds a small latitude/longitude box around the
 * request's center point. It formats the request time as day name, date and 24-hour time in the
 * city zone, then passes everything to the client with printNearbyStops as the reply handler.
 * printNearbyStops checks the status and maps the reply. Failures at either stage emit
 * NetworkConnectionException.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.core.Coordinate;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.entity.mapper.NearbyStopsEntityJsonMapper;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Command used for loading the list of stops near a location
 * for the requested mode of transportation.
 */

public class NearbyStopsObserver extends BaseNetworkCall implements Observable.OnSubscribe<NearbyStopsEntity> {

    private final NearbyStopsEntityJsonMapper nsEntityJsonMapper;
    /**
     * Stored on subscription for the later reply; a new subscription replaces it.
     */
    private Subscriber<? super NearbyStopsEntity> subscriber;
    private final StopsNearLocationRequest request;

    public NearbyStopsObserver(Context context, TimeZone timeZone, TransitClient client, Fetcher fetcher,
                               NearbyStopsEntityJsonMapper nsEntityJsonMapper, StopsNearLocationRequest nearLocationRequest) {
        super(context, timeZone, client, fetcher);
        TAG = "NearbyStopsObserver";
        this.nsEntityJsonMapper = nsEntityJsonMapper;
        request = nearLocationRequest;
    }

    @Override
    public void call(Subscriber<? super NearbyStopsEntity> subscriber) {
        this.subscriber = subscriber;
        if (isThereInternetConnection()) {
            try {
                Coordinate center = request.getCenterPoint();
                // A float literal widened to double, so the offset is slightly above 0.004 degrees
                // rather than exactly that.
                final double BOUNDS = .004f;
                // Order is south, west, north, east. For a center of 40.0, -75.0 the box is about
                // 39.996,-75.004,40.004,-74.996, though %s prints the full double digits.
                String bounds = String.format("%s,%s,%s,%s",
                        center.latitude - BOUNDS, center.longitude - BOUNDS,
                        center.latitude + BOUNDS, center.longitude + BOUNDS);
                Class[] objectType = new Class[]{JSONObject.class};
                Method callback = generateCallback("printNearbyStops", this.getClass(),
                        objectType);
                client.loadStopsNearLocation(request.getDistance(), request.getTransitPage().getTransitType(),
                        bounds, currentDOW(request.getDateTime()), currentDate(request.getDateTime()),
                        current24HourFormat(request.getDateTime()),
                        request.getDirection(), this, callback);
                Log.d(TAG, String.format(
                        "\nNearbyStops request: Type=%s\n" +
                                "Time=%s\n" +
                                "Direction=%s\n" +
                                "---------------------------------------------------------------------",
                        request.getTransitPage().getTransitType(), current24HourFormat(request.getDateTime()), request.getDirection()));
            } catch (Exception exception) {
                // Wraps the cause rather than the exception itself; this covers a failed handler
                // lookup and anything thrown while building or sending the request.
                this.subscriber.onError(new NetworkConnectionException(exception.getCause()));
            }
        } else {
            this.subscriber.onError(new NetworkConnectionException("No Internet Connection."));
        }
    }

    public void printNearbyStops(JSONObject response) {
        try {
            JSONObject responseObj = response.getJSONObject("response");

            if (checkStatus(responseObj)) {
                // The mapper gets the whole reply, not the inner response object used for the
                // status check, plus the transit page from the request.
                NearbyStopsEntity nsEntity = nsEntityJsonMapper.transform(response, request.getTransitPage());
                subscriber.onNext(nsEntity);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException());
        }
    }
}

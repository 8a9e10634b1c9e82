package com.zensario.transit.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zensario.transit.R;
import com.zensario.transit.data.exception.DirectionResultsException;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.TripPlace;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.model.mapper.TripPlanJsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;

/**
 * DirectionsObserver is used to fetch the trip plan JSON
 * from the Google Maps Directions API and return it as
 * DirectionResults through an Observable.
 */
public class DirectionsObserver extends BaseNetworkCall {

    private static final String scheme = "https";
    private static final String host = "maps.googleapis.com";
    private static final String path = "/maps/api/directions/json";
    private static final String ORIGIN_KEY = "origin";
    private static final String DESTINATION_KEY = "destination";
    private static final String MAPS_KEY = "key";
    private static final String SENSOR_KEY = "sensor";
    private static final String REGION_KEY = "region";
    private static final String MODE_KEY = "mode";
    private static final String ALTERNATIVES_KEY = "alternatives";
    private static final String ARRIVEALTIME_KEY = "arrival_time";
    private static final String DEPARTURETIME_KEY = "departure_time";
    public static final String DRIVING = "driving";
    public static final String TRANSIT = "transit";
    public static final String WALKING = "walking";
    public static final String BICYCLING = "bicycling";
    private final TripPlanJsonMapper mapper;
    private final TripPlanRequest request;
    /**
     * Together with retryCount this allows one extra attempt: the second UNKNOWN_ERROR throws.
     */
    private final byte MAX_RETRIES = 2;
    private String apiKey;
    /**
     * retryCount is never reset, so the retry budget is shared by all subscriptions to the same
     * instance.
     */
    private byte retryCount = 0;

    public DirectionsObserver(Context context, TimeZone timeZone, TransitClient client, Fetcher fetcher,
                              TripPlanJsonMapper mapper, TripPlanRequest request) {
        super(context, timeZone, client, fetcher);
        this.mapper = mapper;
        this.request = request;
        apiKey = context.getString(R.string.GOOGLE_TRIP_KEY);
    }

    public Observable<DirectionResults> fetchTripPlan() {
        return Observable.create(new Observable.OnSubscribe<DirectionResults>() {
            @Override
            public void call(Subscriber<? super DirectionResults> subscriber) {

                // Ensure points are different.
                if (isRequestLocationsDiffer()) {

                    if (isThereInternetConnection()) {
                        try {
                            // The request runs synchronously on whichever thread subscribes.
                            subscriber.onNext(makeRequest(buildURL()));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(new NetworkConnectionException(e));
                        }
                    } else {
                        subscriber.onError(new NetworkConnectionException("No network connection."));
                    }
                } else {
                    // Same start and end locations give an INVALID_REQUEST result instead of an
                    // error, and onCompleted is never called on this path.
                    DirectionResults directionResults = new DirectionResults();
                    directionResults.setRouteList(new ArrayList<>());
                    directionResults.setStatus("INVALID_REQUEST");
                    directionResults.setErrorMessage("Your start and end location are the same.");
                    subscriber.onNext(directionResults);
                }
            }
        });
    }

    /**************
     * PRIVATES
     **************/

    /**
     * Makes the request and handles the error responses by
     * recalling the request through the service.
     *
     * @param url - the URL endpoint
     */
    private DirectionResults makeRequest(final String url) throws IOException {
        String response = getDirectionsResponse(url);

        // No response.
        if (response == null)
            throw new NetworkConnectionException("No Response. Response received was null.");

        DirectionResults results = mapper.transform(response);
        switch (results.getStatus()) {
            case "INVALID_REQUEST":
            case "REQUEST_DENIED":
                throw new DirectionResultsException(results.getErrorMessage());
            // Any status not named here, including non-error ones, returns the results unchanged.
            case "UNKNOWN_ERROR":
                // Retry?
                if (++retryCount >= MAX_RETRIES)
                    throw new DirectionResultsException("No Internet Connection.");

                try {
                    // The pause is 3 ms times retryCount, for example 3 ms on the first retry; the
                    // value is in milliseconds, not seconds.
                    Thread.sleep(3L * retryCount);
                } catch (InterruptedException e) {
                    // Don't worry about it.
                }
                // Recursion depth is bounded by MAX_RETRIES.
                return makeRequest(url);
        }
        return results;
    }

    /**
     * Gathers the response from calling the Google Maps Directions API.
     * Passes the request to ApiConnection and returns the result.
     *
     * @return Response as a String.
     */
    private String getDirectionsResponse(String url) throws IOException {
        return ApiConnection.createGET(url).requestSyncCall();
    }

    private String buildURL() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(scheme);
        uriBuilder.authority(host);
        uriBuilder.path(path);
        uriBuilder.clearQuery();

        // Build parameters
        uriBuilder.appendQueryParameter(ORIGIN_KEY, buildParameter(request.getStart()));
        uriBuilder.appendQueryParameter(DESTINATION_KEY, buildParameter(request.getDestination()));
        uriBuilder.appendQueryParameter(SENSOR_KEY, "true");
        uriBuilder.appendQueryParameter(MODE_KEY, TRANSIT);
        uriBuilder.appendQueryParameter(REGION_KEY, "US");
        uriBuilder.appendQueryParameter(ALTERNATIVES_KEY, "true");
        // Start Time
        if (request.isTimeSpecified()) {
            // Uses the device's default zone and today's date with seconds left unchanged, not
            // cityTimeZone.
            Calendar startTime = Calendar.getInstance();
            startTime.set(Calendar.HOUR_OF_DAY, request.getTime().getHour());
            startTime.set(Calendar.MINUTE, request.getTime().getMinute());
            // The query value is in seconds since the epoch, for example 1700000000000 ms becomes
            // "1700000000".
            String epochSeconds = Long.toString(startTime.getTimeInMillis() / 1000L);
            if (request.getTime().isArriveBy()) {
                uriBuilder.appendQueryParameter(ARRIVEALTIME_KEY, epochSeconds);
            } else {
                uriBuilder.appendQueryParameter(DEPARTURETIME_KEY, epochSeconds);
            }
        }
        // No time given, so search from now.
        else {
            uriBuilder.appendQueryParameter(DEPARTURETIME_KEY, "now");
        }

        // Logged before the API key is added so the key stays out of the log.
        Log.i(TAG, "URL:" + uriBuilder.toString());
        if (apiKey != null) {
            uriBuilder.appendQueryParameter(MAPS_KEY, apiKey);
        }

        return uriBuilder.toString();
    }

    /**
     * Converts the TripPlace object to a string version of the TripPlace.
     */
    private String buildParameter(TripPlace tripPlace) {
        switch (tripPlace.getPlaceType()) {
            case TripPlace.NAME:
            case TripPlace.ADDRESS:
                // Spaces become '+' here; appendQueryParameter then encodes the string again.
                return tripPlace.getPlace().replace(' ', '+');
            case TripPlace.LATLNG:
                return tripPlace.getPlace();
            default:
                // Any place type other than 1, 2 or 3 throws, and the exception reaches the
                // subscriber through onError.
                throw new UnsupportedOperationException("TripPlace must be a valid placeType");
        }
    }

    private boolean isRequestLocationsDiffer() {
        TripPlace start = request.getStart();
        TripPlace destination = request.getDestination();
        // A null start or destination is treated as "not different" and leads to the
        // INVALID_REQUEST result.
        return start != null && destination != null && !start.equals(destination);
    }

    public @interface TRAVELMODE {

    }
}

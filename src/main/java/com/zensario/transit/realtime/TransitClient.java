/*
 * Sends synchronous GETs to the app's transit server and delivers each JSON reply by reflection.
 * Every public load method only names an endpoint and its query pairs. request builds the URL
 * through buildUrl, which appends metro and version last, fetches through ApiConnection, and
 * parses the body. processNearbyStops works separately, turning a parsed nearby or saved-stops
 * reply into StopSuper groups. host is fixed at construction, so one instance always talks to
 * either the stage server or the production server.
 */
package com.zensario.transit.realtime;

import android.util.Log;

import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopMulti;
import com.zensario.transit.core.StopSuper;
import com.zensario.transit.network.ApiConnection;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the app's own transit server. Each load method sends one GET and hands the parsed
 * reply to the caller's callback, a public method taking one JSONObject. The request and the
 * callback run on the calling thread, before the load method returns; a failed request or an
 * unreadable reply reaches the callback as {"response":{"status":"ERROR","message":"..."}}.
 * An exception thrown by the callback comes back out of the load method as a RuntimeException
 * whose cause is that exception.
 */
public class TransitClient {

    private static final String TAG = "TransitClient";
    private static final String HOST = "https://api.transit.example";
    private static final String STAGE_HOST = "https://stage.api.transit.example";

    /**
     * Sent as the metro parameter of every request.
     */
    private final String metro;
    /**
     * Sent as the version parameter of every request.
     */
    private final String clientVersion;
    private final String host;

    public TransitClient(String metro, String clientVersion, boolean isStage) {
        this.metro = metro;
        this.clientVersion = clientVersion;
        this.host = isStage ? STAGE_HOST : HOST;
    }

    public void loadSettings(Object target, Method callback) {
        // With no pairs the query holds only metro and version, for example host +
        // "/api/settings?metro=M&version=V".
        request("/api/settings", new String[]{}, target, callback);
    }

    public void fetchCurrentMD5(Object target, Method callback) {
        request("/api/md5", new String[]{}, target, callback);
    }

    /**
     * @param bounds "minLat,minLon,maxLat,maxLon"
     */
    public void loadStopsNearLocation(int distance, int transitType, String bounds, String dow,
                                      String date, String time, String direction,
                                      Object target, Method callback) {
        // Numbers are sent as decimal text. The bounds string is URL-encoded, so its commas go out
        // as %2C.
        request("/api/nearby", new String[]{
                "distance", String.valueOf(distance), "type", String.valueOf(transitType),
                "bounds", bounds, "dow", dow, "date", date, "time", time,
                "direction", direction}, target, callback);
    }

    /**
     * @param triplets route,stop[,direction] entries joined by commas, as the caller builds them
     */
    public void loadStopList(String time, String triplets, Object target, Method callback) {
        // The caller's joined list is encoded as a single stops value.
        request("/api/savedstops", new String[]{"time", time, "stops", triplets}, target, callback);
    }

    public void loadStopTimesForStop(String stopName, String direction, String routeNumber,
                                     String dow, String date, String stopId, String time,
                                     String routeId, Object target, Method callback) {
        // The order of the pairs fixes only the query order. A null argument is sent as an empty
        // value.
        request("/api/stoptimes", new String[]{
                "stop_name", stopName, "direction", direction, "route", routeNumber, "dow", dow,
                "date", date, "stop_id", stopId, "time", time, "route_id", routeId},
                target, callback);
    }

    public void loadStopTimesForGoogleStop(String stopName, String headSign, String routeNumber,
                                           String date, String time,
                                           Object target, Method callback) {
        request("/api/gstoptimes", new String[]{
                "stop_name", stopName, "headsign", headSign, "route", routeNumber,
                "date", date, "time", time}, target, callback);
    }

    public void loadStopsforRoute(String time, String dow, String date, String direction,
                                  String routeNumber, Object target, Method callback) {
        request("/api/route", new String[]{
                "time", time, "dow", dow, "date", date, "direction", direction,
                "route", routeNumber}, target, callback);
    }

    public void loadRouteReverseTrip(String time, String date, String direction, String routeNumber,
                                     Object target, Method callback) {
        request("/api/reversetrip", new String[]{
                "time", time, "date", date, "direction", direction, "route", routeNumber},
                target, callback);
    }

    /**
     * Loads the stops of one trip with their times.
     */
    public void loadTripSchedule(String tripId, String direction, String routeNumber,
                                 String headSign, String date, String time,
                                 Object target, Method callback) {
        // TripObserver calls this with its printTrip method as the callback.
        request("/api/trip", new String[]{
                "trip_id", tripId, "direction", direction, "route", routeNumber,
                "headsign", headSign, "date", date, "time", time}, target, callback);
    }

    /**
     * Builds the stops of a nearby or saved-stops reply, {"key":[stop, ...], ...}, keyed as the
     * reply keys them. Entries of one key with the same stop id and direction are departures of
     * one stop and go into a single StopMulti; a stop listed once stays a plain Stop. A key may
     * also hold a single stop object.
     */
    public Hashtable<String, StopSuper> processNearbyStops(JSONObject stops) throws JSONException {
        // Hashtable rejects null keys and values, but JSONObject keys are never null and every key
        // gets a StopSuper.
        Hashtable<String, StopSuper> table = new Hashtable<>();
        Iterator<String> keys = stops.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONArray returns null when the key holds something other than an array.
            // getJSONObject then throws JSONException if the value is not an object either, and
            // that fails the whole call.
            JSONArray entries = stops.optJSONArray(key);
            if (entries == null) {
                entries = new JSONArray().put(stops.getJSONObject(key));
            }

            // LinkedHashMap keeps groups in the order their first entry appears, so the StopSuper
            // lists stops in reply order.
            Map<String, List<Stop>> groups = new LinkedHashMap<>();
            for (int i = 0; i < entries.length(); i++) {
                Stop stop = new Stop(entries.getJSONObject(i));
                // For example, entries (stop 5, N), (stop 7, S), (stop 5, N) give group "5|N" with
                // two stops and group "7|S" with one. The result is a StopMulti followed by a
                // plain Stop.
                String group = stop.getId() + "|" + stop.getTrip().direction;
                if (!groups.containsKey(group)) {
                    groups.put(group, new ArrayList<Stop>());
                }
                groups.get(group).add(stop);
            }

            StopSuper stopSuper = new StopSuper();
            for (List<Stop> group : groups.values()) {
                // A single departure stays a plain Stop rather than becoming a one-element
                // StopMulti.
                if (group.size() == 1) {
                    stopSuper.addStop(group.get(0));
                } else {
                    stopSuper.addStop(new StopMulti(group.toArray(new Stop[group.size()])));
                }
            }
            table.put(key, stopSuper);
        }
        return table;
    }

    /**
     * GETs path with the given name/value pairs (plus metro and version) and calls back with the
     * parsed reply or an ERROR reply.
     */
    private void request(String path, String[] params, Object target, Method callback) {
        // Assigned exactly once below, either from the parsed body or from errorReply.
        JSONObject reply;
        try {
            String url = buildUrl(path, params);
            Log.d(TAG, "GET " + url);
            // A body that is not valid JSON throws JSONException, which is caught below like a
            // network failure.
            reply = new JSONObject(ApiConnection.createGET(url).requestSyncCall());
        } catch (Exception e) {
            Log.w(TAG, path + " failed", e);
            // Falls back to toString when the exception has no message, so the ERROR reply always
            // carries some text.
            reply = errorReply(e.getMessage() != null ? e.getMessage() : e.toString());
        }

        try {
            // Outside the first try, so an exception from the callback is not turned into an ERROR
            // reply and a second callback. Exactly one callback runs per request.
            callback.invoke(target, reply);
        } catch (InvocationTargetException e) {
            // Unwraps the callback's own exception and wraps it again; the RuntimeException
            // propagates to the load method's caller.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            // Thrown when the callback cannot be accessed, for example a method that is not
            // public.
            throw new RuntimeException(e);
        }
    }

    private String buildUrl(String path, String[] params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(host).append(path).append('?');
        // params alternates name and value, and i steps by two, so an odd length throws on the
        // last name.
        for (int i = 0; i < params.length; i += 2) {
            appendParam(sb, params[i], params[i + 1]).append('&');
        }
        // Appended after the caller's pairs, so a caller pair with the same name appears earlier
        // in the query.
        appendParam(sb, "metro", metro).append('&');
        // The last pair has no trailing '&'; every earlier pair ends with one.
        appendParam(sb, "version", clientVersion);
        return sb.toString();
    }

    private static StringBuilder appendParam(StringBuilder sb, String name, String value)
            throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so "a b" is sent as a+b, and a null value becomes empty.
        // Names are not encoded, so they must already be URL-safe.
        return sb.append(name).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static JSONObject errorReply(String message) {
        try {
            return new JSONObject().put("response",
                    new JSONObject().put("status", "ERROR").put("message", message));
        } catch (JSONException e) {
            // The keys are non-null literals, so put does not throw here; this branch only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }
}

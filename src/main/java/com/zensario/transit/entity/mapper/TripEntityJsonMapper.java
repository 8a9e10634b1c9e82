package com.zensario.transit.entity.mapper;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.TripEntity;
import com.zensario.transit.model.TransitPolyLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse a json object to TripEntity.
 *
 **/
public class TripEntityJsonMapper {

    private final String TAG = "TripEntityJsonMapper";

    /**
     * Transform {@link TripEntity} from Json
     *
     * @param route     Route number to parse specific trip details
     * @param direction trip direction
     * @param json      object for response
     * @return {@link TripEntity} having just parsed the json text
     * @throws JsonSyntaxException
     */
    public TripEntity transform(String route, String direction, JSONObject json) throws JsonSyntaxException {
        // Route and direction come from the caller, not the response; only the date and trip id
        // are read from vars.
        TripEntity mRouteResponse;

        try {
            JsonResponseVars vars = parseTripVars(json);
            ArrayList<Stop> stops = parseStops(route, json);
            TransitPolyLine line = parsePolyLine(json);

            mRouteResponse = new TripEntity(vars.date,
                    vars.tripId, direction, route,
                    stops, line);

        } catch (JSONException e) {
            throw new JsonSyntaxException(e);
        }

        return mRouteResponse;
    }

    /**
     * Parse out the action vars from the json response
     *
     * @param json {@link JSONObject} for the response
     * @return {@link JsonResponseVars} object
     */
    private JsonResponseVars parseTripVars(JSONObject json) throws JSONException {
        JsonResponseVars vars = new JsonResponseVars();

        if (json.has("vars")) {
            JSONObject obj = json.getJSONObject("vars");
            String _date = obj.getString("date");
            String _trip = obj.getString("trip");
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Only a date comes back, so midnight is appended, for example "2024-03-01"
                // becomes "2024-03-01 00:00:00".
                _date += " 00:00:00";
                Date date = df.parse(_date);
                // On a parse failure the defaults remain: the current time and an empty trip id.
                vars = new JsonResponseVars(date, _trip);
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage(), e.getCause());
            }
        }

        // vars.date is never null here, because both paths set it.
        Log.d(TAG, String.format("\nDateTime:(%s)\nTrip:(%s)" +
                        "\n---------------------------------------------------------------------",
                vars.date.toString(), vars.tripId));

        return vars;
    }

    /**
     * Parse single route response into stops list
     *
     * @param route route number keying the stops in the response
     * @param json  object for response
     * @return stop list
     */
    private ArrayList<Stop> parseStops(String route, JSONObject json) throws JSONException {
        ArrayList<Stop> stops = new ArrayList<>();
        Stop stop;

        if (json.has("stops")) {
            JSONObject stopsJSON = json.getJSONObject("stops");
            // Unlike the route mapper, a missing route key throws and fails the whole transform
            // instead of being skipped.
            JSONArray tripStops = stopsJSON.getJSONArray(route);

            for (int i = 0; i < tripStops.length(); i++) {
                JSONObject stopJSON = tripStops.getJSONObject(i);
                stop = new Stop(stopJSON);
                Log.d(TAG, String.format("   ===  %-8s -- %40s -- %s",
                        stop.getId(), stop.getName(), stop.getDepartureTime()));
                stops.add(stop);
            }
        }

        return stops;
    }

    /**
     * Parse the first of the 'lines' records of the response
     *
     * @param json {@link JSONObject}
     * @return {@link TransitPolyLine} object, or null if the response has no lines
     */
    private TransitPolyLine parsePolyLine(JSONObject json) throws JSONException {
        TransitPolyLine line = null;

        if (json.has("lines")) {
            JSONArray lines = json.getJSONArray("lines");
            // An empty lines array throws JSONException and fails the transform.
            JSONObject pline = lines.getJSONObject(0);
            line = new TransitPolyLine(pline.getString("stop"),
                    pline.getString("polyline"),
                    pline.getString("color"),
                    pline.getString("route"),
                    pline.getInt("direction"));

        }

        return line;
    }

    /**
     * Values parsed from the vars record of the response
     */
    private class JsonResponseVars {

        final Date date;
        final String tripId;

        public JsonResponseVars() {
            this(new Date(), "");
        }

        public JsonResponseVars(Date d, String trip) {
            date = d;
            tripId = trip;
        }
    }
}

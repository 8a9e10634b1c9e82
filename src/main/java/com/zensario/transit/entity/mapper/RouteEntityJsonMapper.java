/*
 * Builds a RouteEntity from a route JSON response in three steps: request vars (date, direction,
 * route variant), a flat list of stops, and the first polyline. Each step runs in a private
 * parser. An absent vars, stops or lines key yields a default, an empty list or null. A
 * JSONException from any step is rethrown as Gson's JsonSyntaxException.
 */
package com.zensario.transit.entity.mapper;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.RouteEntity;
import com.zensario.transit.model.TransitPolyLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse a json object to RouteEntity.
 *
 */
public class RouteEntityJsonMapper {
    private final String TAG = "RteJsnMapr";

    /**
     * Transform {@link RouteEntity} from Json
     *
     * @param json  object for response
     * @return {@link RouteEntity} having just parsed the json text
     * @throws JsonSyntaxException
     */
    public RouteEntity transformRouteResponse(JSONObject json) throws JsonSyntaxException {
        RouteEntity mRouteResponse;

        try {
            // Order matters only for failure: an error in vars aborts before stops or lines are
            // read.
            JsonResponseVars vars = parseRouteVars(json);
            ArrayList<Stop> stops = parseStops(json);
            TransitPolyLine line = parsePolyLine(json);

            mRouteResponse = new RouteEntity(vars.date
                    , vars.direction
                    , vars.route_var
                    , stops
                    , line);

        } catch (JSONException e) {
            // Callers see one unchecked exception type for any malformed response.
            throw new JsonSyntaxException(e);
        }

        return mRouteResponse;
    }

    /**
     * Parse out the action vars from the json response
     *
     * @param json  object for the response
     * @return {@link JsonResponseVars} object
     */
    private JsonResponseVars parseRouteVars(JSONObject json) throws JSONException {
        // Defaults to empty direction and route variant with the current date, used when vars is
        // absent or its date fails to parse.
        JsonResponseVars vars = new JsonResponseVars();

        if (json.has("vars")) {
            JSONObject obj = json.getJSONObject("vars");
            String time = obj.getString("time");
            String _date = obj.getString("date");
            String direction = obj.getString("direction");
            String route_var = obj.getString("route_var");

            try {
                // No locale is given, so the device default locale applies to parsing.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Date and time are joined with a space to fit the pattern, e.g. "D" and "T"
                // become "D T".
                Date date = df.parse(_date + " " + time);
                vars = new JsonResponseVars(route_var, direction, date);
            } catch (ParseException e) {
                // A parse failure is only logged; the defaults remain and the direction and route
                // variant just read are discarded.
                Log.w(TAG, e.getMessage(), e.getCause());
            }
        }

        Log.d(TAG, String.format("\nDateTime:(%s)\nDirection:(%s)\nRouteVar:(%s)" +
                        "\n---------------------------------------------------------------------",
                vars.date.toString(), vars.direction, vars.route_var));

        return vars;
    }

    /**
     * Parse single route response into stops list
     *
     * @param json object for response
     * @return stop list
     */
    private ArrayList<Stop> parseStops(JSONObject json) throws JSONException {
        // Stops from every key are merged into one list, in the JSONObject's key iteration order,
        // which the JSON library does not guarantee to follow the document order.
        ArrayList<Stop> stops = new ArrayList<>();
        Stop stop;
        if (json.has("stops")) {
            JSONObject stopObj = json.getJSONObject("stops");
            for (Iterator iterator = stopObj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                try {
                    // Errors are caught per key: a value that is not an array, or an element that
                    // is not an object, skips the rest of that key's stops. Stops already added
                    // from it are kept, and later keys are still read.
                    JSONArray arr = stopObj.getJSONArray(key);

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);

                        stop = new Stop(obj);
                        Log.d(TAG, String.format("   ===  %-8s -- %40s -- %s",
                                stop.getId(), stop.getName(), stop.getDepartureTime()));

                        stops.add(stop);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "object DNE");
                }
            }
        }

        return stops;
    }

    /**
     * Parse the first of the 'lines' records of the response
     *
     * @param json object for response
     * @return {@link TransitPolyLine} object, or null if the response has no lines
     */
    private TransitPolyLine parsePolyLine(JSONObject json) throws JSONException {
        // Stays null when the response has no lines key.
        TransitPolyLine line = null;
        if (json.has("lines")) {
            JSONArray lines = json.getJSONArray("lines");
            // Only the first line is used; an empty lines array throws JSONException here, which
            // the public method rethrows.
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
     * Immutable holder for the parsed request vars.
     */
    private class JsonResponseVars {

        final Date date;
        final String direction, route_var;

        /**
         * Argument order is route, direction, date, unlike the field order.
         */
        JsonResponseVars() {
            this("", "", new Date());
        }

        JsonResponseVars(String route, String dir, Date d) {
            date = d;
            direction = dir;
            route_var = route;
        }
    }
}

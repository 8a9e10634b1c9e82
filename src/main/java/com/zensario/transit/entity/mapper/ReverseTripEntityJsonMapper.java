/*
 * Turns a reverse-trip JSON response into a ReverseTripEntity by reading the request vars and the
 * reversed trip fields, each through its own private parser into a small holder object. Absent
 * top-level keys fall back to the holder defaults instead of failing. A missing field inside a
 * present vars object raises JSONException, which transform rethrows as Gson's
 * JsonSyntaxException.
 */
package com.zensario.transit.entity.mapper;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.zensario.transit.entity.ReverseTripEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse a json object to ReverseTripEntity.
 *
 **/
public class ReverseTripEntityJsonMapper {
    private final String TAG = "RvTrpJsnMapr";

    /**
     * Transform {@link ReverseTripEntity} from Json
     *
     * @param json object for response
     * @return {@link ReverseTripEntity} having just parsed the json text
     * @throws JsonSyntaxException
     */
    public ReverseTripEntity transform(JSONObject json) throws JsonSyntaxException {
        ReverseTripEntity mReverseResponse;

        // Vars are parsed before the reversed trip, so a JSONException in vars stops parsing
        // before any trip field is read.
        try {
            RevTripVars vars = parseVars(json);
            RevTrip rev = parseReverseTrip(json);

            mReverseResponse = new ReverseTripEntity(vars.routeNumber, vars.date, vars.direction
                    , rev.tripId, rev.direction);

        } catch (JSONException e) {
            // Wrapping lets callers handle every malformed response through the single unchecked
            // Gson exception type.
            throw new JsonSyntaxException(e);
        }

        return mReverseResponse;
    }

    /**
     * Parse the reversed trip id and direction from the response
     *
     * @param json object for the response
     * @return {@link RevTrip} object
     */
    private RevTrip parseReverseTrip(JSONObject json) throws JSONException {
        // Starts with empty id and direction, which are kept for any key the response lacks.
        RevTrip rev = new RevTrip();

        if (json.has("rev_id")) {
            rev.tripId = json.getString("rev_id");
        }

        if (json.has("rev_dir")) {
            rev.direction = json.getString("rev_dir");
        }

        Log.d(TAG, String.format("\nTripId:(%s)\nDirection:(%s)\n---------------------------------------------------------------------",
                rev.tripId, rev.direction));

        return rev;
    }

    /**
     * Parse out the action vars from the json response
     *
     * @param json object for the response
     * @return {@link RevTripVars} object
     */
    private RevTripVars parseVars(JSONObject json) throws JSONException {
        RevTripVars vars = new RevTripVars();

        // Without vars, the defaults stand: the current date and empty route and direction.
        if (json.has("vars")) {
            JSONObject obj = json.getJSONObject("vars");
            String _date = obj.getString("date");
            String direction = obj.getString("direction");
            String route = obj.getString("route");
            try {
                SimpleDateFormat df = new SimpleDateFormat();
                String pattern = "yyyy-MM-dd HH:mm:ss";
                df.applyPattern(pattern);
                // The response date has no time part, so midnight is appended to fit the datetime
                // pattern, e.g. "D" becomes "D 00:00:00".
                _date += " 00:00:00";
                Date date = df.parse(_date);
                vars = new RevTripVars(date, route, direction);
            } catch (ParseException e) {
                // On a bad date the defaults stay, so the route and direction just read are
                // dropped as well.
                Log.w(TAG, e.getMessage(), e.getCause());
            }
        }

        // vars.date is never null here: the default holds new Date() and a successful parse
        // returns a Date.
        Log.d(TAG, String.format("\nDateTime:(%s)\nDirection:(%s)\nRouteNumber:(%s)" +
                        "\n---------------------------------------------------------------------",
                vars.date.toString(), vars.direction, vars.routeNumber));

        return vars;
    }

    /**
     * Mutable pair filled field by field in parseReverseTrip.
     */
    private class RevTrip {
        String tripId, direction;

        RevTrip() {
            this("", "");
        }

        RevTrip(String id, String d) {
            tripId = id;
            direction = d;
        }
    }

    /**
     * Immutable request vars; the no-argument form supplies the fallback values.
     */
    private class RevTripVars {
        final Date date;
        final String routeNumber, direction;

        RevTripVars() {
            this(new Date(), "", "");
        }

        RevTripVars(Date d, String route, String _direction) {
            date = d;
            routeNumber = route;
            direction = _direction;
        }
    }
}

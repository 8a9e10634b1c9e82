package com.zensario.transit.entity.mapper;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopSuper;
import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.model.NearbyRegion;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.realtime.TransitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the nearby and saved-stop JSON responses into entities, using the transit client for the
 * short stop format.
 */
public class NearbyStopsEntityJsonMapper {
    private final String TAG = "NSEntyJsnMpr";
    private final TransitClient client;

    private final String DATE_FORMAT = "yyyy-MM-dd";
    private final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public NearbyStopsEntityJsonMapper(TransitClient client) {
        this.client = client;
    }

    /**
     * Transform {@link NearbyStopsEntity} from Json for the given page
     *
     * @param json json response
     * @param page page the response was requested for
     * @return {@link NearbyStopsEntity}
     * @throws JsonSyntaxException
     */
    public NearbyStopsEntity transform(JSONObject json, TransitPage page) throws JsonSyntaxException {
        // Every JSONException from the helpers is rethrown as a JsonSyntaxException, so callers
        // handle a single failure type.
        try {
            return new NearbyStopsEntity(page, page.isNearbyStops(), parseDateTime(json),
                    parseSearchRadius(json),
                    parseNearbyStops(json, page.isNearbyStops()),
                    parsePolyLines(json));
        } catch (JSONException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Transform {@link SavedNearbyStopsEntity} from Json text
     *
     * @param json text in json format
     * @return {@link SavedNearbyStopsEntity}
     * @throws JsonSyntaxException
     */
    public SavedNearbyStopsEntity transform(JSONObject json) throws JsonSyntaxException {
        // A saved entity always takes the short stop format, which is why parseNearbyStops gets
        // true here.
        try {
            return new SavedNearbyStopsEntity(parseTime(json),
                    parseNearbyStops(json, true),
                    parsePolyLines(json));
        } catch (JSONException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Parse request time from the response, taken as a time of today
     *
     * @param json json response
     * @return request datetime
     * @throws JSONException
     */
    private Date parseTime(JSONObject json) throws JSONException {
        Date time = null;

        // Without vars the time is null, and a time that fails to parse is only logged and also
        // leaves null.
        if (json.has("vars")) {
            JSONObject vars = json.getJSONObject("vars");
            String timeStr = vars.getString("time");

            try {
                SimpleDateFormat df = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);
                // The time is joined onto today's date, for example "14:05:00" becomes "2024-03-01
                // 14:05:00" when read on that date.
                time = df.parse(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date())
                        + " " + timeStr);
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }

        return time;
    }

    /**
     * @param json json response
     * @return search datetime
     * @throws JSONException
     */
    private Date parseDateTime(JSONObject json) throws JSONException {
        Date dateTime = null;

        // A missing vars gives null, but if vars is present and lacks date or time, a
        // JSONException aborts the whole transform.
        if (json.has("vars")) {
            JSONObject vars = json.getJSONObject("vars");
            String date = vars.getString("date");
            String time = vars.getString("time");

            try {
                SimpleDateFormat df = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);
                // Both parts must match yyyy-MM-dd HH:mm:ss; for example "2024-03-01" and
                // "14:05:00" combine into one parseable value.
                dateTime = df.parse(date + " " + time);
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }

        return dateTime;
    }

    /**
     * Parse the nearby search region from the first region corner and the search center
     *
     * @param json json response
     * @return search region, or null if the response has no vars
     * @throws JSONException
     */
    private NearbyRegion parseSearchRadius(JSONObject json) throws JSONException {
        NearbyRegion region = null;

        if (json.has("vars")) {
            JSONObject vars = json.getJSONObject("vars");
            // Only the first corner (lat1/lon1) is read; the region is then built from the center
            // and that corner.
            JSONObject rgn = vars.getJSONObject("region");
            Coordinate r1 = new Coordinate(rgn.getDouble("lat1"), rgn.getDouble("lon1"));

            // The center sits at the top level, not under vars, yet it is read only when vars is
            // present.
            JSONObject center = json.getJSONObject("center");
            Coordinate ctr = new Coordinate(center.getDouble("lat"), center.getDouble("lon"));

            region = new NearbyRegion(ctr, r1);
        }

        return region;
    }


    /**
     * Parse StopSuper objects from the response, differ if it is a route request
     *
     * @param json          json response
     * @param includesStops true if is short response
     * @return hashtable of StopSuper objects keyed by route number
     * @throws JSONException
     */
    private Hashtable<String, StopSuper> parseNearbyStops(JSONObject json,
                                                          boolean includesStops)
            throws JSONException {
        // With no stops key the result is an empty table, never null.
        if (json.has("stops")) {
            if (includesStops) {
                return client.processNearbyStops(json.getJSONObject("stops"));
            } else {
                return parseFullRoute(json.getJSONObject("stops"));
            }
        }

        // An empty table lets callers iterate the result without a null check.
        return new Hashtable<String, StopSuper>();
    }

    /**
     * Parse a full route response
     *
     * @param jsonObject json response
     * @return {@link StopSuper} records keyed by the response keys
     * @throws JSONException
     */
    private Hashtable<String, StopSuper> parseFullRoute(JSONObject jsonObject)
            throws JSONException {
        Hashtable<String, StopSuper> stops = new Hashtable<>();


        Iterator<?> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            // A key whose value is not an array of objects is logged and skipped, so the other
            // routes still parse.
            try {
                String key = (String) iterator.next();
                JSONArray arr = jsonObject.getJSONArray(key);
                StopSuper components = new StopSuper();

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Stop s = new Stop(obj);
                    Log.d(TAG, String.format("   ===  %-8s -- %40s -- %s",
                            s.getId(), s.getName(), s.getDepartureTime()));
                    components.addStop(s);
                }

                // A repeated key would replace the earlier entry, but JSON object keys here come
                // out unique.
                stops.put(key, components);
            } catch (JSONException e) {
                Log.w(TAG, "object DNE", e);
            }
        }
        return stops;
    }


    /**
     * Parse every line drawn from the 'lines' records of the response
     *
     * @param json json response
     * @return list of {@link com.zensario.transit.model.TransitPolyLine} objects
     * @throws JSONException
     */
    private ArrayList<TransitPolyLine> parsePolyLines(JSONObject json) throws JSONException {
        ArrayList<TransitPolyLine> polyLines = new ArrayList<>();
        if (json.has("lines")) {
            JSONArray lines = json.getJSONArray("lines");

            // Any line record missing a field throws out of the whole transform rather than being
            // skipped.
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                polyLines.add(new TransitPolyLine(line.getString("stop"),
                        line.getString("polyline"),
                        line.getString("color"),
                        line.getString("route"),
                        line.getInt("direction")));
            }
        }

        return polyLines;
    }

}

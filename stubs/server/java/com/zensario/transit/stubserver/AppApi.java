/*
 * Answers the app's /api calls from a TransitData it only reads. answer rejects a metro that
 * matches neither data.metro nor data.code. It folds the date and time parameters into one moment
 * through StubServer.when and passes the query to the method for the call; an unknown call throws
 * IllegalArgumentException instead of giving an error reply. Nearby and saved stops first collect
 * each stop id with the route directions serving it, in the order found. stopsReply then writes
 * one record per pair with its next run, and each direction's line only once. Route and trip pick
 * one TransitData.Run, and tripReply lists every stop of its direction with that run's times;
 * stopJson builds every stop record, so all replies share its keys.
 */
package com.zensario.transit.stubserver;

/*
 * Stand-in for the app's own server (realtime.TransitClient's host), paths /api/... as TransitClient sends them.
 * Every reply carries "response":{"status":"OK"} or {"status":"ERROR","message":...}.
 *
 * Keys of a stop record (read by core.Stop(JSONObject), core.Route(JSONObject), core.Trip(JSONObject)):
 *   id, apiId, name, city, reverse_id, lat, lon, distance (miles from the asked point), seq,
 *   departureDate (yyyy-MM-dd), departureHour, departureMin, eol (minutes to the end of the line),
 *   p_type (1 = no pickup: the last stop of the trip),
 *   route_id, agency, route_type, route_name, route_shrt, route_number, hex_color (rrggbb, no '#'),
 *   trip_id, direction (N/S/E/W), headsign, destination, did (0/1), block_id.
 * A departure in "times" (core.StopTime(JSONObject)) is the stop record plus departureTime (HH:mm:ss).
 * "stops" of nearby and saved stops: {"<stop id>": [one stop record per route and direction serving
 *   that stop, with its next departure]}; of route and trip: {"<route number>": [the trip's stops]}.
 * "lines": [{stop, polyline (Google encoded), color (rrggbb), route, direction (0/1)}].
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AppApi {
    private final TransitData data;

    AppApi(TransitData data) {
        this.data = data;
    }

    JsonObject answer(String call, Map<String, String> q) {
        String metro = q.get("metro");
        if (metro != null && !metro.isEmpty() && !metro.equalsIgnoreCase(data.metro) && !metro.equalsIgnoreCase(data.code)) {
            return Json.error("Unknown metro " + metro);
        }
        LocalDateTime when = StubServer.when(q.get("date"), q.get("time"));
        switch (call) {
            case "settings": return settings();
            case "md5": return Json.obj("response", Json.ok(), "data", Json.obj("md5", data.searchMd5));
            case "nearby": return nearby(q, when);
            case "savedstops": return savedStops(q.get("stops"), when);
            case "stoptimes": return stopTimes(q, when);
            case "gstoptimes": return gStopTimes(q, when);
            case "route": return route(q, when);
            case "reversetrip": return reverseTrip(q, when);
            case "trip": return trip(q, when);
            default: throw new IllegalArgumentException("Unknown call /api/" + call);
        }
    }

    private JsonObject settings() {
        return Json.obj("response", Json.obj("status", "OK", "settings", Json.obj("code", data.code,
                "bannerOff", 60, "bannerOn", 30, "bigRate", 5, "amID", "ADMOB_APP_ID_PLACEHOLDER",
                "amB", "ADMOB_BANNER_ID_PLACEHOLDER", "amI", "ADMOB_INTERSTITIAL_ID_PLACEHOLDER",
                "mpID", "MP_ID_PLACEHOLDER", "mpIID", "MP_INTERSTITIAL_ID_PLACEHOLDER",
                "csID", "CS_ID_PLACEHOLDER", "yextID", "YEXT_ID_PLACEHOLDER", "fID", "F_ID_PLACEHOLDER")));
    }

    /**
     * Stops of the asked transit type in the bounds, the box doubling (at most distance times) until it
     * holds one; all directions, or those going the asked way.
     */
    private JsonObject nearby(Map<String, String> q, LocalDateTime when) {
        double[] b = new double[4];
        try {
            String[] p = q.get("bounds").split(",");
            for (int i = 0; i < 4; i++) b[i] = Double.parseDouble(p[i].trim());
        } catch (RuntimeException e) {
            return Json.error("bounds must be minLat,minLon,maxLat,maxLon");
        }
        String type = q.containsKey("type") ? q.get("type").trim() : "3";
        int grow = parseInt(q.get("distance"), 5);
        String direction = q.get("direction") == null ? "" : q.get("direction").trim();
        double cLat = (b[0] + b[2]) / 2, cLon = (b[1] + b[3]) / 2, hLat = (b[2] - b[0]) / 2, hLon = (b[3] - b[1]) / 2;
        Map<String, List<TransitData.Dir>> found = new LinkedHashMap<>();
        for (int k = 0; k <= grow && found.isEmpty(); k++) {
            if (k > 0) { hLat *= 2; hLon *= 2; }
            for (TransitData.Route r : data.routes) {
                if (!r.type.equals(type)) continue;
                for (TransitData.Dir d : r.dirs) {
                    if (!direction.isEmpty() && !TransitData.sameWay(d, direction)) continue;
                    for (int i = 0; i < d.stopIds.length; i++) {
                        TransitData.Loc l = d.locs[i];
                        if (Math.abs(l.lat - cLat) <= hLat && Math.abs(l.lon - cLon) <= hLon) add(found, d.stopIds[i], d);
                    }
                }
            }
        }
        JsonObject reply = stopsReply(found, when, cLat, cLon);
        reply.add("vars", Json.obj("date", when.format(Json.DATE), "time", when.format(Json.TIME), "type", type,
                "direction", direction,
                "region", Json.obj("lat1", cLat - hLat, "lon1", cLon - hLon, "lat2", cLat + hLat, "lon2", cLon + hLon)));
        reply.add("center", Json.obj("lat", cLat, "lon", cLon));
        return reply;
    }

    /** The triplets "route,stop[,dir],route,stop[,dir]..." of the saved stops, each with its next departure. */
    private JsonObject savedStops(String triplets, LocalDateTime when) {
        Map<String, List<TransitData.Dir>> found = new LinkedHashMap<>();
        String[] t = triplets == null || triplets.trim().isEmpty() ? new String[0] : triplets.split(",");
        for (int i = 0; i + 1 < t.length; ) {
            TransitData.Route r = data.route(t[i]);
            String stopId = t[i + 1].trim();
            String dir = i + 2 < t.length && !t[i + 2].trim().matches("\\d+") ? t[i + 2].trim() : "";
            i += dir.isEmpty() ? 2 : 3;
            if (r == null) continue;
            for (TransitData.Dir d : r.dirs) {
                if (d.indexOf(stopId) >= 0 && (dir.isEmpty() || TransitData.dirOf(r, dir) == d)) add(found, stopId, d);
            }
        }
        JsonObject reply = stopsReply(found, when, Double.NaN, 0);
        reply.add("vars", Json.obj("date", when.format(Json.DATE), "time", when.format(Json.TIME)));
        return reply;
    }

    private static void add(Map<String, List<TransitData.Dir>> found, String stopId, TransitData.Dir d) {
        if (!found.containsKey(stopId)) found.put(stopId, new ArrayList<TransitData.Dir>());
        if (!found.get(stopId).contains(d)) found.get(stopId).add(d);
    }

    private JsonObject stopsReply(Map<String, List<TransitData.Dir>> found, LocalDateTime when, double lat, double lon) {
        JsonObject stops = new JsonObject();
        JsonArray lines = new JsonArray();
        Set<TransitData.Dir> drawn = new LinkedHashSet<>();
        for (Map.Entry<String, List<TransitData.Dir>> e : found.entrySet()) {
            JsonArray arr = new JsonArray();
            for (TransitData.Dir d : e.getValue()) {
                int i = d.indexOf(e.getKey());
                List<TransitData.Run> next = TransitData.runsFrom(d, i, when, 1);
                JsonObject s = stopJson(next.isEmpty() ? null : next.get(0), d, i);
                if (!Double.isNaN(lat)) s.addProperty("distance", Math.round(Geo.metres(d.locs[i], lat, lon) / 1.609344) / 1000.0);
                arr.add(s);
                if (drawn.add(d)) lines.add(line(d, e.getKey()));
            }
            stops.add(e.getKey(), arr);
        }
        return Json.obj("response", Json.ok(), "stops", stops, "lines", lines);
    }

    /** The day's departures of a stop and route from the asked time on. */
    private JsonObject stopTimes(Map<String, String> q, LocalDateTime when) {
        TransitData.Route r = data.route(q.get("route"));
        if (r == null) r = data.route(q.get("route_id"));
        String stopId = q.get("stop_id") == null ? "" : q.get("stop_id").trim();
        TransitData.Dir d = null;
        int i = -1;
        if (r != null) {
            TransitData.Dir want = TransitData.dirOf(r, q.get("direction"));
            for (TransitData.Dir c : r.dirs) {
                int k = c.indexOf(stopId);
                if (k < 0) k = indexByName(c, q.get("stop_name"));
                if (k >= 0 && (want == null || want == c) && d == null) { d = c; i = k; }
            }
        }
        if (d == null) return Json.error("Route " + q.get("route") + " does not serve stop " + stopId);
        JsonArray times = new JsonArray();
        for (TransitData.Run run : TransitData.runsOfDay(d, i, when.toLocalDate(), when)) times.add(timeJson(run, i));
        return Json.obj("response", Json.ok(), "vars", Json.obj("route_number", r.number, "stop_id", d.stopIds[i],
                "direction", d.dir, "route_id", r.number, "stop_name", d.locs[i].name), "times", times);
    }

    /** Departures of a route at a stop named as Google names it (the planner's departure stop). */
    private JsonObject gStopTimes(Map<String, String> q, LocalDateTime when) {
        TransitData.Route r = data.route(q.get("route"));
        TransitData.Dir d = null;
        int i = -1;
        if (r != null) {
            for (TransitData.Dir c : r.dirs) {
                int k = indexByName(c, q.get("stop_name"));
                if (k >= 0 && (d == null || c.headsign.equalsIgnoreCase(q.get("headsign")))) { d = c; i = k; }
            }
        }
        if (d == null) return Json.error("Route " + q.get("route") + " does not stop at " + q.get("stop_name"));
        JsonArray times = new JsonArray();
        for (TransitData.Run run : TransitData.runsOfDay(d, i, when.toLocalDate(), when)) {
            LocalDateTime t = run.at(i);
            times.add(Json.obj("departureDate", t.format(Json.DATE), "departureTime", t.format(Json.TIME),
                    "trip_id", run.tripId(), "headsign", d.headsign));
        }
        return Json.obj("response", Json.ok(), "vars", Json.obj("route_number", r.number, "stop_id", d.stopIds[i],
                "direction", d.dir, "raw_name", d.locs[i].name), "times", times);
    }

    /** The route's stops with the times of its next trip from the terminal. */
    private JsonObject route(Map<String, String> q, LocalDateTime when) {
        TransitData.Route r = data.route(q.get("route"));
        if (r == null) return Json.error("Unknown route " + q.get("route"));
        TransitData.Dir d = TransitData.dirOf(r, q.get("direction"));
        if (d == null) d = r.dirs[0];
        TransitData.Run run = TransitData.runsFrom(d, 0, when, 1).get(0);
        JsonObject reply = tripReply(r.number, run);
        reply.add("vars", Json.obj("time", when.format(Json.TIME), "date", run.date.format(Json.DATE),
                "direction", d.dir, "route_var", r.number));
        return reply;
    }

    /** The next trip of the route in the other direction. */
    private JsonObject reverseTrip(Map<String, String> q, LocalDateTime when) {
        TransitData.Route r = data.route(q.get("route"));
        TransitData.Dir d = TransitData.dirOf(r, q.get("direction"));
        if (d == null) return Json.error("Unknown route or direction " + q.get("route") + " " + q.get("direction"));
        TransitData.Run run = TransitData.runsFrom(d.reverse(), 0, when, 1).get(0);
        return Json.obj("response", Json.ok(), "vars", Json.obj("date", run.date.format(Json.DATE), "direction", d.dir,
                "route", r.number), "rev_id", run.tripId(), "rev_dir", d.reverse().dir);
    }

    /** The stops of one trip with their times on the asked date. */
    private JsonObject trip(Map<String, String> q, LocalDateTime when) {
        TransitData.Run run = data.run(q.get("trip_id"), when.toLocalDate());
        if (run == null) return Json.error("Unknown trip " + q.get("trip_id"));
        String key = q.get("route") == null || q.get("route").isEmpty() ? run.dir.route.number : q.get("route");
        JsonObject reply = tripReply(key, run);
        reply.add("vars", Json.obj("date", run.date.format(Json.DATE), "trip", run.tripId(), "direction", run.dir.dir,
                "route", run.dir.route.number));
        return reply;
    }

    private JsonObject tripReply(String key, TransitData.Run run) {
        JsonArray arr = new JsonArray();
        for (int i = 0; i < run.dir.stopIds.length; i++) arr.add(stopJson(run, run.dir, i));
        JsonArray lines = new JsonArray();
        lines.add(line(run.dir, run.dir.stopIds[0]));
        return Json.obj("response", Json.ok(), "stops", Json.obj(key, arr), "lines", lines);
    }

    /** A stop record of direction d at stop index i, with the departure of run there (none if run is null). */
    private JsonObject stopJson(TransitData.Run run, TransitData.Dir d, int i) {
        TransitData.Route r = d.route;
        TransitData.Loc l = d.locs[i];
        int n = d.stopIds.length;
        JsonObject s = Json.obj("id", d.stopIds[i], "apiId", d.stopIds[i], "name", l.name, "city", l.city,
                "reverse_id", TransitData.reverseId(d.stopIds[i]), "lat", l.lat, "lon", l.lon, "distance", 0, "seq", i + 1,
                "eol", String.valueOf(d.offsets[n - 1] - d.offsets[i]), "p_type", i == n - 1 ? 1 : 0,
                "route_id", r.number, "agency", "1", "route_type", r.type, "route_name", r.name, "route_shrt", r.number,
                "route_number", r.number, "hex_color", r.hex,
                "direction", d.dir, "headsign", d.headsign, "destination", d.locs[n - 1].name, "did", d.index);
        if (run != null) {
            LocalDateTime t = run.at(i);
            s.addProperty("departureDate", t.format(Json.DATE));
            s.addProperty("departureHour", t.getHour());
            s.addProperty("departureMin", t.getMinute());
            s.addProperty("trip_id", run.tripId());
            s.addProperty("block_id", blockId(run));
        }
        return s;
    }

    private JsonObject timeJson(TransitData.Run run, int i) {
        JsonObject s = stopJson(run, run.dir, i);
        s.addProperty("departureTime", run.at(i).format(Json.TIME));
        return s;
    }

    private static JsonObject line(TransitData.Dir d, String stopId) {
        return Json.obj("stop", stopId, "polyline", d.polyline(), "color", d.route.hex, "route", d.route.number,
                "direction", d.index);
    }

    /** A block (vehicle) number for a run: the route number and the run's place in the day. */
    static String blockId(TransitData.Run run) {
        return run.dir.route.number + String.format("%02d", (run.dep / run.dir.headway) % 100);
    }

    private static int indexByName(TransitData.Dir d, String name) {
        if (name == null) return -1;
        for (int i = 0; i < d.locs.length; i++) if (d.locs[i].name.equalsIgnoreCase(name.trim())) return i;
        return -1;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}

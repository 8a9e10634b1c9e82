/*
 * Answers a directions query with routes of at most one ride each over TransitData, finding named
 * places through PlacesApi. answer resolves both ends and turns away ends it cannot find or that
 * lie far from every location in data.locs. It lets option build at most one Option per route
 * direction, sorts them and writes the first ones through transitRoute and route, falling back to
 * one straight walk when none is left. An Option's leave and arrive add the walks at WALK_MPS to
 * its run's times at the boarding and alighting stops. With an arrival_time the options go latest
 * leave first, else earliest arrival first.
 */
package com.zensario.transit.stubserver;

/*
 * Stand-in for Google Directions, GET /maps/api/directions/json as network.DirectionsObserver asks it
 * (origin, destination as "lat,lng", a place name or "place_id:<id>"; mode; departure_time "now" or
 * epoch seconds, or arrival_time; alternatives). A plain planner over the data set: for each route
 * direction, walk to its stop nearest the origin, ride to its later stop nearest the destination on the
 * next computed departure (or the last one arriving in time), walk on; up to three such routes by
 * arrival that beat walking all the way, else one walking route. Statuses: INVALID_REQUEST (missing
 * or unreadable input), NOT_FOUND (a place that cannot be found), ZERO_RESULTS (places too far from
 * the network); else OK.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DirectionsApi {
    private static final Pattern LATLNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final double WALK_MPS = 1.3, MAX_WALK = 1500, MAX_ONLY_WALK = 10000, MAX_FROM_NETWORK = 50000;

    private final TransitData data;
    private final PlacesApi places;

    DirectionsApi(TransitData data, PlacesApi places) {
        this.data = data;
        this.places = places;
    }

    /** A resolved origin or destination. */
    private static final class Point {
        String id, address;
        double lat, lon;
    }

    /** One transit option: ride d from stop index b to stop index a on run. */
    private static final class Option {
        TransitData.Dir d;
        TransitData.Run run;
        int b, a;
        double w1, w2;
        LocalDateTime leave() { return run.at(b).minusSeconds(walkSecs(w1)); }
        LocalDateTime arrive() { return run.at(a).plusSeconds(walkSecs(w2)); }
    }

    JsonObject answer(Map<String, String> q) {
        // The mode parameter is never read, so every answer is transit or walking, while Google
        // Directions plans for the mode asked.
        String o = q.get("origin"), de = q.get("destination");
        if (o == null || o.trim().isEmpty() || de == null || de.trim().isEmpty()) {
            return status("INVALID_REQUEST", "Invalid request. Missing the 'origin' or 'destination' parameter.", new JsonArray());
        }
        LocalDateTime depart = LocalDateTime.now(TransitData.ZONE).withNano(0), arriveBy = null;
        try {
            String dt = q.get("departure_time"), at = q.get("arrival_time");
            if (at != null && !at.isEmpty()) arriveBy = time(at);
            else if (dt != null && !dt.isEmpty() && !dt.equals("now")) depart = time(dt);
        } catch (NumberFormatException e) {
            return status("INVALID_REQUEST", "Invalid request. Invalid 'departure_time' or 'arrival_time' parameter.", new JsonArray());
        }
        Point from = resolve(o), to = resolve(de);
        JsonArray waypoints = new JsonArray();
        waypoints.add(waypoint(from));
        waypoints.add(waypoint(to));
        if (from == null || to == null) return status("NOT_FOUND", null, waypoints);
        if (fromNetwork(from) > MAX_FROM_NETWORK || fromNetwork(to) > MAX_FROM_NETWORK) return status("ZERO_RESULTS", null, waypoints);

        double direct = Geo.metres(from.lat, from.lon, to.lat, to.lon);
        List<Option> options = new ArrayList<>();
        for (TransitData.Route r : data.routes) {
            for (TransitData.Dir d : r.dirs) {
                Option op = option(d, from, to, direct, depart, arriveBy);
                if (op != null) options.add(op);
            }
        }
        final boolean byArrival = arriveBy == null;
        Collections.sort(options, new Comparator<Option>() {
            @Override public int compare(Option x, Option y) {
                return byArrival ? x.arrive().compareTo(y.arrive()) : y.leave().compareTo(x.leave());
            }
        });
        int max = "true".equals(q.get("alternatives")) ? 3 : 1;
        JsonArray routes = new JsonArray();
        for (Option op : options.subList(0, Math.min(max, options.size()))) routes.add(transitRoute(op, from, to));
        if (routes.size() == 0) {
            if (direct > MAX_ONLY_WALK) return status("ZERO_RESULTS", null, waypoints);
            LocalDateTime start = arriveBy == null ? depart : arriveBy.minusSeconds(walkSecs(direct));
            JsonArray steps = new JsonArray();
            steps.add(walkStep(from.lat, from.lon, to.lat, to.lon, to.address));
            routes.add(route(from, to, start, start.plusSeconds(walkSecs(direct)), steps, false,
                    new double[]{from.lat, from.lon, to.lat, to.lon}, direct));
        }
        JsonObject reply = status("OK", null, waypoints);
        reply.add("routes", routes);
        return reply;
    }

    private Option option(TransitData.Dir d, Point from, Point to, double direct, LocalDateTime depart, LocalDateTime arriveBy) {
        int n = d.stopIds.length, b = -1, a = -1;
        for (int i = 0; i < n - 1; i++) if (b < 0 || Geo.metres(d.locs[i], from.lat, from.lon) < Geo.metres(d.locs[b], from.lat, from.lon)) b = i;
        for (int i = b + 1; i < n; i++) if (a < 0 || Geo.metres(d.locs[i], to.lat, to.lon) < Geo.metres(d.locs[a], to.lat, to.lon)) a = i;
        Option op = new Option();
        op.d = d; op.b = b; op.a = a;
        op.w1 = Geo.metres(d.locs[b], from.lat, from.lon);
        op.w2 = Geo.metres(d.locs[a], to.lat, to.lon);
        if (op.w1 > MAX_WALK || op.w2 > MAX_WALK || op.w1 + op.w2 >= direct) return null;
        if (arriveBy == null) {
            op.run = TransitData.runsFrom(d, b, depart.plusSeconds(walkSecs(op.w1)), 1).get(0);
        } else {
            LocalDateTime latest = arriveBy.minusSeconds(walkSecs(op.w2));
            for (TransitData.Run run : TransitData.runsFrom(d, a, latest.minusHours(3), 30)) {
                if (!run.at(a).isAfter(latest)) op.run = run;
            }
            if (op.run == null) return null;
        }
        // walking all the way is better when it arrives sooner (or may leave later)
        if (arriveBy == null ? !op.arrive().isBefore(depart.plusSeconds(walkSecs(direct)))
                : !op.leave().isAfter(arriveBy.minusSeconds(walkSecs(direct)))) return null;
        return op;
    }

    private JsonObject transitRoute(Option op, Point from, Point to) {
        TransitData.Dir d = op.d;
        TransitData.Loc board = d.locs[op.b], alight = d.locs[op.a];
        JsonArray steps = new JsonArray();
        if (op.w1 > 0) steps.add(walkStep(from.lat, from.lon, board.lat, board.lon, board.name));
        double ride = 0;
        double[] pts = new double[(op.a - op.b + 1) * 2];
        for (int i = op.b; i <= op.a; i++) {
            pts[2 * (i - op.b)] = d.locs[i].lat;
            pts[2 * (i - op.b) + 1] = d.locs[i].lon;
            if (i > op.b) ride += Geo.metres(d.locs[i - 1], d.locs[i].lat, d.locs[i].lon);
        }
        String vehicle = d.route.isRail() ? "Light rail" : "Bus";
        long rideSecs = (d.offsets[op.a] - d.offsets[op.b]) * 60L;
        // The line object has no agencies list, which Google's transit lines carry.
        JsonObject transit = Json.obj("distance", distance(ride), "duration", duration(rideSecs),
                "end_location", latLng(alight.lat, alight.lon),
                "html_instructions", vehicle + " towards " + d.headsign,
                "polyline", Json.obj("points", Geo.encode(pts)), "start_location", latLng(board.lat, board.lon),
                "transit_details", Json.obj(
                        "arrival_stop", Json.obj("location", latLng(alight.lat, alight.lon), "name", alight.name),
                        "arrival_time", Json.googleTime(op.run.at(op.a)),
                        "departure_stop", Json.obj("location", latLng(board.lat, board.lon), "name", board.name),
                        "departure_time", Json.googleTime(op.run.at(op.b)),
                        "headsign", d.headsign,
                        "line", Json.obj("color", "#" + d.route.hex.toLowerCase(Locale.US), "name", d.route.name,
                                "short_name", d.route.number, "vehicle", Json.obj("name", vehicle, "type", d.route.isRail() ? "RAIL" : "BUS")),
                        "num_stops", op.a - op.b),
                "travel_mode", "TRANSIT");
        steps.add(transit);
        if (op.w2 > 0) steps.add(walkStep(alight.lat, alight.lon, to.lat, to.lon, to.address));
        double[] all = new double[pts.length + 4];
        all[0] = from.lat; all[1] = from.lon;
        System.arraycopy(pts, 0, all, 2, pts.length);
        all[all.length - 2] = to.lat; all[all.length - 1] = to.lon;
        return route(from, to, op.leave(), op.arrive(), steps, true, all, op.w1 + ride + op.w2);
    }

    private JsonObject route(Point from, Point to, LocalDateTime leave, LocalDateTime arrive, JsonArray steps,
                             boolean transit, double[] pts, double metres) {
        JsonObject leg = Json.obj("distance", distance(metres),
                "duration", duration(Duration.between(leave, arrive).getSeconds()),
                "end_address", to.address, "end_location", latLng(to.lat, to.lon),
                "start_address", from.address, "start_location", latLng(from.lat, from.lon),
                "steps", steps);
        if (transit) {
            leg.add("arrival_time", Json.googleTime(arrive));
            leg.add("departure_time", Json.googleTime(leave));
        }
        JsonArray legs = new JsonArray();
        legs.add(leg);
        double n = -90, s = 90, e = -180, w = 180;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            n = Math.max(n, pts[i]); s = Math.min(s, pts[i]); e = Math.max(e, pts[i + 1]); w = Math.min(w, pts[i + 1]);
        }
        return Json.obj("bounds", Json.obj("northeast", latLng(n, e), "southwest", latLng(s, w)),
                "legs", legs, "overview_polyline", Json.obj("points", Geo.encode(pts)));
    }

    /**
     * A walk is one straight segment of two points at a fixed speed, where Google follows the
     * streets.
     */
    private static JsonObject walkStep(double lat1, double lon1, double lat2, double lon2, String toName) {
        double m = Geo.metres(lat1, lon1, lat2, lon2);
        return Json.obj("distance", distance(m), "duration", duration(walkSecs(m)), "end_location", latLng(lat2, lon2),
                "html_instructions", "Walk to " + toName, "polyline", Json.obj("points", Geo.encode(lat1, lon1, lat2, lon2)),
                "start_location", latLng(lat1, lon1), "travel_mode", "WALKING");
    }

    private Point resolve(String text) {
        Point p = new Point();
        Matcher m = LATLNG.matcher(text);
        if (m.matches()) {
            p.lat = Double.parseDouble(m.group(1));
            p.lon = Double.parseDouble(m.group(2));
            TransitData.Loc near = null;
            for (TransitData.Loc l : data.locs.values()) if (near == null || Geo.metres(l, p.lat, p.lon) < Geo.metres(near, p.lat, p.lon)) near = l;
            p.id = String.format(Locale.US, "latlng-%.5f,%.5f", p.lat, p.lon);
            // The address is the nearest location's street and city with MN, USA added, not a
            // geocode of the point itself as Google gives.
            p.address = near.street + ", " + near.city + ", MN, USA";
            return p;
        }
        TransitData.Loc l = text.startsWith("place_id:") ? places.byId(text.substring(9)) : places.find(text.replace('+', ' '));
        if (l == null) return null;
        p.id = l.id;
        p.lat = l.lat;
        p.lon = l.lon;
        p.address = l.name + ", " + l.street;
        return p;
    }

    private double fromNetwork(Point p) {
        double best = Double.MAX_VALUE;
        for (TransitData.Loc l : data.locs.values()) best = Math.min(best, Geo.metres(l, p.lat, p.lon));
        return best;
    }

    private static JsonObject status(String status, String message, JsonArray waypoints) {
        JsonObject o = Json.obj("geocoded_waypoints", waypoints, "routes", new JsonArray(), "status", status);
        if (message != null) o.addProperty("error_message", message);
        return o;
    }

    private static JsonObject waypoint(Point p) {
        if (p == null) return Json.obj("geocoder_status", "ZERO_RESULTS");
        JsonArray types = new JsonArray();
        // Every found place is typed street_address, where Google gives the place's own types.
        types.add("street_address");
        return Json.obj("geocoder_status", "OK", "place_id", p.id, "types", types);
    }

    private static LocalDateTime time(String epochSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(epochSeconds.trim())), TransitData.ZONE);
    }

    private static long walkSecs(double metres) {
        return Math.round(metres / WALK_MPS);
    }

    private static JsonObject latLng(double lat, double lng) {
        return Json.obj("lat", lat, "lng", lng);
    }

    private static JsonObject distance(double metres) {
        double miles = metres / 1609.344;
        String text = miles < 0.1 ? Math.round(metres * 3.28084 / 10) * 10 + " ft" : String.format(Locale.US, "%.1f mi", miles);
        return Json.obj("text", text, "value", Math.round(metres));
    }

    private static JsonObject duration(long secs) {
        long mins = Math.max(1, Math.round(secs / 60.0));
        String text = mins < 60 ? mins + (mins == 1 ? " min" : " mins")
                : mins / 60 + (mins / 60 == 1 ? " hour " : " hours ") + mins % 60 + (mins % 60 == 1 ? " min" : " mins");
        return Json.obj("text", text, "value", secs);
    }
}

/*
 * Builds everything once in the constructor: it parses the JSON resource into stop locations,
 * routes that each get two Dir objects sharing one stop list (direction 1 reversed, its offsets
 * counted back from the last stop's total), park-and-ride lots and places, then serializes the
 * search file and its MD5. Queries never store trips: a Run is rebuilt from a Dir, a service date
 * and a terminal departure, and its time at a stop adds that stop's offset. Departures, vehicles
 * underway and trip lookup therefore all derive from each direction's first, last and headway. A
 * Visit pairs a Run with one stop index.
 */
package com.zensario.transit.stubserver;

/*
 * Stand-in for the transit agency's schedule database behind the app's own server: loads the small
 * data set /stubserver/transit.json (stops, routes with both directions, timetables given as first
 * and last departure plus headway, stop offsets from the terminal, park-and-ride lots, named places)
 * and computes departures, trips, polylines and the search data file from it.
 *
 * A stop location (base id, e.g. "1806") has one stop id per side of the street: base + "1" or "2".
 * Direction 0 of a route uses its "p" side, direction 1 the other, and runs the stops in reverse.
 * Trip ids are "<route>-<dir>-<HHMM of the terminal departure>", e.g. "18-N-0715".
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TransitData {
    static volatile ZoneId ZONE = ZoneId.of("America/Chicago");

    final String metro, code, agency, agencyCode;
    final Map<String, Loc> locs = new LinkedHashMap<>();
    final List<Route> routes = new ArrayList<>();
    final List<Loc> parks = new ArrayList<>(), places = new ArrayList<>();
    final byte[] searchFile;
    final String searchMd5;

    /** A point with a name: a stop location, a park-and-ride lot or a named place. */
    static final class Loc {
        String id, name, street, city;
        double lat, lon;
    }

    static final class Route {
        String number, name, type, hex, desc;
        final Dir[] dirs = new Dir[2];
        boolean isRail() { return "0".equals(type); }
    }

    /** One direction of a route: its stops in running order and its timetable. */
    static final class Dir {
        Route route;
        int index, first, last, headway;
        String dir, headsign;
        String[] stopIds;
        Loc[] locs;
        int[] offsets;

        int indexOf(String stopId) {
            for (int i = 0; i < stopIds.length; i++) if (stopIds[i].equals(stopId)) return i;
            return -1;
        }
        Dir reverse() { return route.dirs[1 - index]; }
        String tripId(int dep) { return String.format(Locale.US, "%s-%s-%02d%02d", route.number, dir, dep / 60, dep % 60); }
        String polyline() { return Geo.encode(locs); }
        /** Terminal departures of one service day, minutes after midnight. */
        List<Integer> departures() {
            List<Integer> deps = new ArrayList<>();
            for (int t = first; t <= last; t += headway) deps.add(t);
            return deps;
        }
        String directionName() {
            switch (dir) {
                case "N": return "NORTHBOUND";
                case "S": return "SOUTHBOUND";
                case "E": return "EASTBOUND";
                default: return "WESTBOUND";
            }
        }
    }

    /** A trip of a direction on a service date: its terminal departure in minutes. */
    static final class Run implements Comparable<Run> {
        final Dir dir;
        final LocalDate date;
        final int dep;
        Run(Dir dir, LocalDate date, int dep) { this.dir = dir; this.date = date; this.dep = dep; }
        LocalDateTime at(int stopIndex) { return date.atStartOfDay().plusMinutes(dep + dir.offsets[stopIndex]); }
        String tripId() { return dir.tripId(dep); }
        @Override public int compareTo(Run o) { return at(0).compareTo(o.at(0)); }

        /** Latitude, longitude and heading of the run's vehicle at now; null before it leaves or after it ends. */
        double[] position(LocalDateTime now) {
            double elapsed = Duration.between(at(0), now).getSeconds() / 60.0;
            int[] off = dir.offsets;
            if (elapsed < 0 || elapsed > off[off.length - 1]) return null;
            for (int k = 0; k + 1 < off.length; k++) {
                if (elapsed <= off[k + 1]) {
                    double f = off[k + 1] == off[k] ? 0 : (elapsed - off[k]) / (off[k + 1] - off[k]);
                    Loc a = dir.locs[k], b = dir.locs[k + 1];
                    return new double[]{a.lat + f * (b.lat - a.lat), a.lon + f * (b.lon - a.lon),
                            Geo.bearing(a.lat, a.lon, b.lat, b.lon)};
                }
            }
            return null;
        }
    }

    /** A run calling at one of its stops. */
    static final class Visit {
        final Run run;
        final int index;
        Visit(Run run, int index) { this.run = run; this.index = index; }
        LocalDateTime at() { return run.at(index); }
        String stopId() { return run.dir.stopIds[index]; }
    }

    TransitData() {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(
                TransitData.class.getResourceAsStream("/stubserver/transit.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        metro = root.get("metro").getAsString();
        code = root.get("code").getAsString();
        agency = root.get("agency").getAsString();
        agencyCode = root.get("agencyCode").getAsString();
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("stops").entrySet()) {
            JsonArray a = e.getValue().getAsJsonArray();
            locs.put(e.getKey(), loc(e.getKey(), a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                    a.get(3).getAsDouble(), a.get(4).getAsDouble()));
        }
        for (JsonElement re : root.getAsJsonArray("routes")) {
            JsonObject r = re.getAsJsonObject();
            Route route = new Route();
            route.number = r.get("number").getAsString();
            route.name = r.get("name").getAsString();
            route.type = r.get("type").getAsString();
            route.hex = r.get("hex").getAsString();
            route.desc = r.get("desc").getAsString();
            int side = r.get("p").getAsInt();
            JsonArray stops = r.getAsJsonArray("stops");
            int n = stops.size();
            int total = stops.get(n - 1).getAsJsonArray().get(1).getAsInt();
            for (int d = 0; d < 2; d++) {
                JsonObject dj = r.getAsJsonArray("dirs").get(d).getAsJsonObject();
                Dir dir = new Dir();
                dir.route = route;
                dir.index = d;
                dir.dir = dj.get("dir").getAsString();
                dir.headsign = dj.get("headsign").getAsString();
                dir.first = minutes(dj.get("first").getAsString());
                dir.last = minutes(dj.get("last").getAsString());
                dir.headway = dj.get("headway").getAsInt();
                dir.stopIds = new String[n];
                dir.locs = new Loc[n];
                dir.offsets = new int[n];
                for (int i = 0; i < n; i++) {
                    JsonArray s = stops.get(d == 0 ? i : n - 1 - i).getAsJsonArray();
                    String base = s.get(0).getAsString();
                    dir.stopIds[i] = base + (d == 0 ? side : 3 - side);
                    dir.locs[i] = locs.get(base);
                    dir.offsets[i] = d == 0 ? s.get(1).getAsInt() : total - s.get(1).getAsInt();
                }
                route.dirs[d] = dir;
            }
            routes.add(route);
        }
        for (JsonElement pe : root.getAsJsonArray("park")) {
            JsonObject p = pe.getAsJsonObject();
            parks.add(loc("park-" + parks.size(), p.get("name").getAsString(), p.get("location").getAsString(), "",
                    p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
        }
        for (JsonElement pe : root.getAsJsonArray("places")) {
            JsonObject p = pe.getAsJsonObject();
            places.add(loc("place-" + places.size(), p.get("name").getAsString(), p.get("address").getAsString(), "",
                    p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
        }
        searchFile = buildSearchFile().toString().getBytes(StandardCharsets.UTF_8);
        searchMd5 = md5(searchFile);
    }

    private static Loc loc(String id, String name, String street, String city, double lat, double lon) {
        Loc l = new Loc();
        l.id = id; l.name = name; l.street = street; l.city = city; l.lat = lat; l.lon = lon;
        return l;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    Route route(String number) {
        for (Route r : routes) if (r.number.equalsIgnoreCase(number == null ? "" : number.trim())) return r;
        return null;
    }

    /** The direction of a route named by its code ("N", "Northbound", "NB" ...); null if none. */
    static Dir dirOf(Route r, String direction) {
        if (r == null || direction == null || direction.trim().isEmpty()) return null;
        String c = direction.trim().substring(0, 1).toUpperCase(Locale.US);
        for (Dir d : r.dirs) if (d.dir.equals(c)) return d;
        return null;
    }

    /** Whether d goes the asked way: its own code, or for a route without it N/E = direction 0, S/W = 1. */
    static boolean sameWay(Dir d, String direction) {
        Dir named = dirOf(d.route, direction);
        if (named != null) return named == d;
        return d.index == ("NE".contains(direction.trim().substring(0, 1).toUpperCase(Locale.US)) ? 0 : 1);
    }

    /** Every direction of every route that stops at stopId. */
    List<Dir> dirsAt(String stopId) {
        List<Dir> out = new ArrayList<>();
        for (Route r : routes) for (Dir d : r.dirs) if (d.indexOf(stopId) >= 0) out.add(d);
        return out;
    }

    Loc locOfStop(String stopId) {
        return stopId != null && stopId.length() > 1 ? locs.get(stopId.substring(0, stopId.length() - 1)) : null;
    }

    /** The stop id across the street: the other side of the same location. */
    static String reverseId(String stopId) {
        return stopId.substring(0, stopId.length() - 1) + (stopId.endsWith("1") ? "2" : "1");
    }

    /**
     * The next departures at the given stop ids from now until minutes later (all routes and
     * directions, at most six a direction; none where trips end), in time order.
     */
    List<Visit> departures(LocalDateTime now, int minutes, String... stopIds) {
        List<Visit> out = new ArrayList<>();
        for (String stopId : stopIds) {
            for (Dir d : dirsAt(stopId)) {
                int i = d.indexOf(stopId);
                if (i == d.stopIds.length - 1) continue;
                for (Run run : runsFrom(d, i, now, 6)) if (run.at(i).isBefore(now.plusMinutes(minutes))) out.add(new Visit(run, i));
            }
        }
        out.sort(Comparator.comparing(Visit::at));
        return out;
    }

    /** The runs of a route (both directions) on the road at now; none for a route the data lacks. */
    List<Run> underway(String routeNumber, LocalDateTime now) {
        List<Run> out = new ArrayList<>();
        Route r = route(routeNumber);
        for (Dir d : r == null ? new Dir[0] : r.dirs) {
            for (int k = -1; k <= 0; k++) {
                for (int dep : d.departures()) {
                    Run run = new Run(d, now.toLocalDate().plusDays(k), dep);
                    if (run.position(now) != null) out.add(run);
                }
            }
        }
        return out;
    }

    /** Runs of d passing stop index i at or after from, in time order (service days from-1 .. from+1). */
    static List<Run> runsFrom(Dir d, int i, LocalDateTime from, int max) {
        List<Run> out = new ArrayList<>();
        for (int k = -1; k <= 1; k++) out.addAll(runsOfDay(d, i, from.toLocalDate().plusDays(k), from));
        Collections.sort(out);
        return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
    }

    /** Runs of d passing stop index i on the given service date at or after from. */
    static List<Run> runsOfDay(Dir d, int i, LocalDate date, LocalDateTime from) {
        List<Run> out = new ArrayList<>();
        for (int dep : d.departures()) {
            Run run = new Run(d, date, dep);
            if (!run.at(i).isBefore(from)) out.add(run);
        }
        return out;
    }

    /** The run of a trip id on a service date, or null when the id names no trip of the timetable. */
    Run run(String tripId, LocalDate date) {
        if (tripId == null) return null;
        String[] p = tripId.split("-");
        if (p.length != 3 || p[2].length() != 4) return null;
        Dir d = dirOf(route(p[0]), p[1]);
        if (d == null) return null;
        int dep;
        try {
            dep = Integer.parseInt(p[2].substring(0, 2)) * 60 + Integer.parseInt(p[2].substring(2));
        } catch (NumberFormatException e) {
            return null;
        }
        return d.departures().contains(dep) ? new Run(d, date, dep) : null;
    }

    /** The search data file: stops (one per side), routes and park-and-ride lots. */
    private JsonObject buildSearchFile() {
        JsonArray stops = new JsonArray(), rts = new JsonArray(), park = new JsonArray();
        Map<String, String> typeOf = new LinkedHashMap<>();
        for (Route r : routes) for (Dir d : r.dirs) for (String id : d.stopIds) if (!typeOf.containsKey(id)) typeOf.put(id, r.type);
        for (Map.Entry<String, String> e : typeOf.entrySet()) {
            Loc l = locOfStop(e.getKey());
            stops.add(Json.obj("id", e.getKey(), "reverse_id", reverseId(e.getKey()), "street", l.street, "lat", l.lat,
                    "lon", l.lon, "name", l.name, "city", l.city, "type", e.getValue()));
        }
        for (Route r : routes) {
            rts.add(Json.obj("agencyCode", agencyCode, "number", r.number, "name", r.name, "agency_name", agency,
                    "short", r.number, "ddir", r.dirs[0].dir, "desc", r.desc, "type", r.type, "agency", "1", "hex", r.hex));
        }
        for (Loc p : parks) park.add(Json.obj("location", p.street, "name", p.name, "lat", p.lat, "lon", p.lon));
        return Json.obj("stops", stops, "routes", rts, "park", park);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.zensario.transit.stubserver;

/*
 * Stand-in for NexTrip (the agency's realtime service), GET /NexTrip/{stop id}?format=Json as
 * realtime.MSP.FetcherNextTrip calls it: a JSON array of the next departures at that stop (all routes,
 * next 90 minutes, from the timetable and now) with DepartureTime "/Date(ms-0600)/", Route + Terminal
 * (= the route number), and the position of the trip's vehicle interpolated between the two stops it
 * is running between (0, 0 while the trip has not left its terminal yet).
 */

import com.google.gson.JsonArray;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class NexTripApi {
    private NexTripApi() {
    }

    static JsonArray departures(TransitData data, String stopId, final LocalDateTime now) {
        List<Object[]> deps = new ArrayList<>();
        for (TransitData.Dir d : data.dirsAt(stopId)) {
            int i = d.indexOf(stopId);
            if (i == d.stopIds.length - 1) continue;  // trips end here: nothing departs
            for (TransitData.Run run : TransitData.runsFrom(d, i, now, 6)) {
                if (run.at(i).isBefore(now.plusMinutes(90))) deps.add(new Object[]{run, i});
            }
        }
        Collections.sort(deps, new Comparator<Object[]>() {
            @Override public int compare(Object[] a, Object[] b) {
                return ((TransitData.Run) a[0]).at((Integer) a[1]).compareTo(((TransitData.Run) b[0]).at((Integer) b[1]));
            }
        });
        JsonArray out = new JsonArray();
        for (Object[] dep : deps) {
            TransitData.Run run = (TransitData.Run) dep[0];
            LocalDateTime t = run.at((Integer) dep[1]);
            long mins = Duration.between(now, t).toMinutes();
            double[] pos = vehicle(run, now);
            out.add(Json.obj("Actual", pos != null, "BlockNumber", Integer.parseInt(AppApi.blockId(run)),
                    "DepartureText", mins < 1 ? "Due" : mins <= 20 ? mins + " Min" : t.format(Json.CLOCK).replaceAll("[AP]M", ""),
                    "DepartureTime", String.format(Locale.US, "/Date(%d%s)/", Json.epochSeconds(t) * 1000,
                            t.atZone(TransitData.ZONE).getOffset().getId().replace(":", "")),
                    "Description", run.dir.headsign, "Gate", "", "Route", run.dir.route.number,
                    "RouteDirection", run.dir.directionName(), "Terminal", "",
                    "VehicleHeading", pos == null ? 0 : (int) pos[2],
                    "VehicleLatitude", pos == null ? 0 : pos[0], "VehicleLongitude", pos == null ? 0 : pos[1]));
        }
        return out;
    }

    /** Latitude, longitude and heading of the run's vehicle at now; null before it leaves or after it ends. */
    static double[] vehicle(TransitData.Run run, LocalDateTime now) {
        double elapsed = Duration.between(run.at(0), now).getSeconds() / 60.0;
        int[] off = run.dir.offsets;
        if (elapsed < 0 || elapsed > off[off.length - 1]) return null;
        for (int k = 0; k + 1 < off.length; k++) {
            if (elapsed <= off[k + 1]) {
                double f = off[k + 1] == off[k] ? 0 : (elapsed - off[k]) / (off[k + 1] - off[k]);
                TransitData.Loc a = run.dir.locs[k], b = run.dir.locs[k + 1];
                return new double[]{a.lat + f * (b.lat - a.lat), a.lon + f * (b.lon - a.lon),
                        Geo.bearing(a.lat, a.lon, b.lat, b.lon)};
            }
        }
        return null;
    }
}

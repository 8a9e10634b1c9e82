package com.zensario.transit.stubserver;

/*
 * Stand-in for LA Metro's realtime service (Los Angeles), the two paths the realtime.LAX fetchers call:
 *   GET /agencies/lametro/stops/{stop id}/predictions/  (FetcherLaxBusTime): {"items": [{route_id, minutes,
 *     seconds, ...}]}, the next departures at the stop, minutes and seconds from now;
 *   GET /agencies/lametro/routes/{route number}/vehicles/  (FetcherLaxBusLocation): {"items": [{latitude,
 *     longitude, ...}]}, the route's vehicles on the road now.
 * Computed from the data set's timetable and now; a stop or route the data lacks gets {"items": []}.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;

final class LaMetroApi {
    private LaMetroApi() {
    }

    /** path: what follows /agencies/lametro/, e.g. "stops/18091/predictions/" or "routes/18/vehicles/". */
    static JsonObject answer(TransitData data, String path, LocalDateTime now) {
        String[] p = path.split("/");
        JsonArray items = new JsonArray();
        if (p.length == 3 && p[0].equals("stops") && p[2].equals("predictions")) {
            for (TransitData.Visit v : data.departures(now, 90, p[1])) {
                long secs = Duration.between(now, v.at()).getSeconds();
                items.add(Json.obj("route_id", v.run.dir.route.number, "run_id", v.run.tripId(),
                        "block_id", AppApi.blockId(v.run), "minutes", secs / 60, "seconds", secs % 60));
            }
        } else if (p.length == 3 && p[0].equals("routes") && p[2].equals("vehicles")) {
            for (TransitData.Run run : data.underway(p[1], now)) {
                double[] pos = run.position(now);
                items.add(Json.obj("id", AppApi.blockId(run), "route_id", run.dir.route.number, "run_id", run.tripId(),
                        "latitude", pos[0], "longitude", pos[1], "heading", (int) pos[2]));
            }
        } else {
            throw new IllegalArgumentException("Not found: /agencies/lametro/" + path);
        }
        return Json.obj("items", items);
    }
}

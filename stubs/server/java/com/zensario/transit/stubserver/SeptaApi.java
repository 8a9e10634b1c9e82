package com.zensario.transit.stubserver;

/*
 * Stand-in for SEPTA's vehicle feed (Philadelphia), as realtime.PHL.FetcherSEPTA calls it:
 * GET /api/TransitViewAll/?routes={route number} answers {"routes": {"<route>": [{BlockID, trip,
 * Latitude, Longitude, destination, late (seconds behind the timetable), ...}]}}, the route's vehicles on
 * the road now. Computed from the data set's timetable and now; the vehicles run to it, so late is 0. A
 * route the data lacks is left out, and with none left the answer is {}.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class SeptaApi {
    private SeptaApi() {
    }

    static JsonObject transitViewAll(TransitData data, String routes, LocalDateTime now) {
        JsonObject byRoute = new JsonObject();
        for (String number : String.valueOf(routes).split(",")) {
            if (data.route(number) == null) continue;
            JsonArray vehicles = new JsonArray();
            for (TransitData.Run run : data.underway(number, now)) {
                double[] pos = run.position(now);
                vehicles.add(Json.obj("VehicleID", AppApi.blockId(run), "BlockID", AppApi.blockId(run),
                        "trip", run.tripId(), "Direction", run.dir.directionName(), "destination", run.dir.headsign,
                        "Latitude", pos[0], "Longitude", pos[1], "late", 0));
            }
            byRoute.add(number, vehicles);
        }
        return byRoute.size() == 0 ? new JsonObject() : Json.obj("routes", byRoute);
    }
}

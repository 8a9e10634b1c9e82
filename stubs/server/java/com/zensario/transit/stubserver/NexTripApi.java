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
import java.util.Locale;

final class NexTripApi {
    private NexTripApi() {
    }

    static JsonArray departures(TransitData data, String stopId, final LocalDateTime now) {
        JsonArray out = new JsonArray();
        for (TransitData.Visit v : data.departures(now, 90, stopId)) {
            TransitData.Run run = v.run;
            LocalDateTime t = v.at();
            long mins = Duration.between(now, t).toMinutes();
            double[] pos = run.position(now);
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
}

package com.zensario.transit.stubserver;

/*
 * Stand-in for MTA Bus Time's SIRI stop monitoring (New York), as realtime.NYC.FetcherMTA calls it:
 * GET /api/siri/stop-monitoring.json?MonitoringRef={stop id}&LineRef=MTA NYCT_{route}&DirectionRef={0/1}
 * answers {"Siri": {"ServiceDelivery": {"StopMonitoringDelivery": [{"MonitoredStopVisit": [...]}]}}}, one
 * visit a departure at the stop in the next 90 minutes (of the line and direction when they are given),
 * each with MonitoredCall {ExpectedDepartureTime (local time with offset), DistanceFromStop (metres)} and
 * VehicleLocation {Latitude, Longitude} (0, 0 while the trip has not left its terminal). Computed from the
 * data set's timetable and now; a stop the data lacks gets no visits.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

final class MtaBusTimeApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx", Locale.US);

    private MtaBusTimeApi() {
    }

    static JsonObject stopMonitoring(TransitData data, Map<String, String> q, LocalDateTime now) {
        String line = q.get("LineRef"), direction = q.get("DirectionRef");
        String route = line == null ? null : line.substring(line.lastIndexOf('_') + 1);
        JsonArray visits = new JsonArray();
        for (TransitData.Visit v : data.departures(now, 90, String.valueOf(q.get("MonitoringRef")))) {
            TransitData.Dir d = v.run.dir;
            if (route != null && !d.route.number.equalsIgnoreCase(route)) continue;
            if (direction != null && !direction.equals(String.valueOf(d.index))) continue;
            double[] pos = v.run.position(now);
            // a trip that has not left yet waits at its terminal
            double[] at = pos != null ? pos : new double[]{d.locs[0].lat, d.locs[0].lon};
            double metres = Geo.metres(d.locs[v.index], at[0], at[1]);
            visits.add(Json.obj("MonitoredVehicleJourney", Json.obj("LineRef", "MTA NYCT_" + d.route.number,
                    "DirectionRef", String.valueOf(d.index), "PublishedLineName", d.route.number,
                    "DestinationName", d.headsign, "VehicleRef", AppApi.blockId(v.run),
                    "VehicleLocation", Json.obj("Latitude", pos == null ? 0 : pos[0], "Longitude", pos == null ? 0 : pos[1]),
                    "MonitoredCall", Json.obj("StopPointRef", v.stopId(),
                            "ExpectedDepartureTime", v.at().atZone(TransitData.ZONE).format(TIME),
                            "DistanceFromStop", Math.round(metres)))));
        }
        JsonArray delivery = new JsonArray();
        delivery.add(Json.obj("MonitoredStopVisit", visits));
        return Json.obj("Siri", Json.obj("ServiceDelivery", Json.obj("StopMonitoringDelivery", delivery)));
    }
}

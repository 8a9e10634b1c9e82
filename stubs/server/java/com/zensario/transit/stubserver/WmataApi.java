/*
 * Each handler maps TransitData results straight into Gson objects: predictions and station take
 * departures within 90 minutes, positions lists the runs underway, and VehicleID comes from
 * AppApi.blockId. Unknown ids give empty arrays, and an unknown stop gives an empty StopName.
 */
package com.zensario.transit.stubserver;

/*
 * Stand-in for WMATA's realtime service (Washington), the three paths the realtime.DCA fetchers call:
 *   GET /NextBusService.svc/json/jPredictions?StopID=  (FetcherWMATATimes): {"Predictions": [{RouteID,
 *     DirectionNum (the direction's index, 0/1), Minutes, ...}]} for the next departures at the stop;
 *   GET /Bus.svc/json/jBusPositions?routeId=  (FetcherWMATALocation): {"BusPositions": [{lat, lon, ...}]}
 *     of the route's vehicles on the road now (the caller's radius 0 leaves the route as the only filter);
 *   GET /StationPrediction.svc/json/GetPrediction/{station}  (FetcherWMATARail): {"Trains": [{Min,
 *     DestinationName, ...}]} of the trains leaving a station, here a stop location of the data set
 *     (both its sides, e.g. a light-rail station "5002").
 * Computed from the data set's timetable and now; a stop, route or station the data lacks gets empty lists.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;

final class WmataApi {
    private WmataApi() {
    }

    static JsonObject predictions(TransitData data, String stopId, LocalDateTime now) {
        JsonArray out = new JsonArray();
        for (TransitData.Visit v : data.departures(now, 90, String.valueOf(stopId))) {
            out.add(Json.obj("RouteID", v.run.dir.route.number, "DirectionNum", String.valueOf(v.run.dir.index),
                    "DirectionText", v.run.dir.headsign, "Minutes", Duration.between(now, v.at()).toMinutes(),
                    "TripID", v.run.tripId(), "VehicleID", AppApi.blockId(v.run)));
        }
        TransitData.Loc l = data.locOfStop(stopId);
        return Json.obj("StopName", l == null ? "" : l.name, "Predictions", out);
    }

    static JsonObject positions(TransitData data, String routeId, LocalDateTime now) {
        JsonArray out = new JsonArray();
        for (TransitData.Run run : data.underway(routeId, now)) {
            double[] pos = run.position(now);
            out.add(Json.obj("VehicleID", AppApi.blockId(run), "lat", pos[0], "lon", pos[1], "RouteID", run.dir.route.number,
                    "DirectionNum", String.valueOf(run.dir.index), "TripHeadsign", run.dir.headsign, "TripID", run.tripId()));
        }
        return Json.obj("BusPositions", out);
    }

    static JsonObject station(TransitData data, String station, LocalDateTime now) {
        JsonArray out = new JsonArray();
        for (TransitData.Visit v : data.departures(now, 90, station + "1", station + "2")) {
            out.add(Json.obj("Line", v.run.dir.route.number, "DestinationName", v.run.dir.headsign,
                    "LocationCode", station, "Min", Duration.between(now, v.at()).toMinutes()));
        }
        return Json.obj("Trains", out);
    }
}

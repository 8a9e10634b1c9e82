/*
 * Requests SIRI stop-monitoring data from the MTA Bus Time API for one stop, line and direction,
 * and turns it into stop times and bus positions. fetchRealtime builds the query from the stop,
 * its route and trip, prints the URL without the key, and hands the call to the inherited
 * makeCall. processTimeData walks Siri, ServiceDelivery, each StopMonitoringDelivery and each
 * MonitoredStopVisit, adding a StopTime and, when coordinates are non-zero, a Bus for each vehicle
 * journey. Every path, including parse failures, ends by passing (stop, times, locations) to the
 * client callback.
 */
package com.zensario.transit.realtime.NYC;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Route;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.core.Trip;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class FetcherMTA extends Fetcher {

    private interface RTApi {
        @GET("/api/siri/stop-monitoring.json")
        Call<ResponseBody> rtcall(@Query("version") String version,
                                  @Query("OperatorRef") String operatorRef,
                                  @Query("MonitoringRef") String monitoringRef,
                                  @Query("LineRef") String lineRef,
                                  @Query("DirectionRef") String directionRef,
                                  @Query("key") String key,
                                  @Query("format") String format);
    }

    /**
     * Sent as the key query parameter on every request.
     */
    static String kMTABusApiKey = "YOUR_MTA_BUS_API_KEY";

    private RTApi rtAPI = retrofit.create(RTApi.class);

    public FetcherMTA() {
        super("https://bustime.mta.info/");
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;

        Route route = this.stop.getRoute();
        Trip trip = this.stop.getTrip();
        // The line reference is the operator prefix, an underscore and the route id, for example
        // route id "B63" gives "MTA NYCT_B63".
        String lineRef = String.format("%s_%s", "MTA NYCT", route.getId());

        // The trip's did field becomes DirectionRef, so only vehicles in that trip's direction are
        // requested.
        Call<ResponseBody> mtac = rtAPI.rtcall("2", "MTA", this.stop.getId(), lineRef, trip.did, kMTABusApiKey, "Json");

        // DEBUG (the API key is left out of the printed URL)
        System.out.println("DEBUG : " + mtac.request().url().newBuilder().removeAllQueryParameters("key").build().toString());

        makeCall("fetchRealtime", mtac, this, timeCallback);
    }

    @Override
    public void processTimeData(Object input) {
        // Fill out a list of times and bus locations
        List<StopTime> times = new ArrayList<>();
        List<Bus> locations = new ArrayList<Bus>();
        Object args[] = { stop, times, locations };

        // Process the incoming SIRI stop-monitoring response
        String body = input.toString();
        JSONObject engine;
        try {
            engine = new JSONObject(body);
        } catch (Exception e) {
            System.out.println("processTimeData (FetcherMTA) -- FAILED TO PARSE:" + body);
            callCallback(client, clientCallback, args);
            return;
        }

        try {
            // A break to this label skips the rest of the walk and goes straight to the client
            // callback with whatever lists were built.
            process: {
                JSONObject siri = engine.getJSONObject("Siri");
                // With org.json a missing key makes getJSONObject or getJSONArray throw, so such
                // cases reach the outer catch, which logs the body; the callback still runs
                // afterwards.
                if ( siri == null ) break process;

                JSONObject serviceDelivery = siri.getJSONObject("ServiceDelivery");
                if (serviceDelivery == null) break process;

                JSONArray stopMonitoringDelivery = serviceDelivery.getJSONArray("StopMonitoringDelivery");
                if ( stopMonitoringDelivery == null ) break process;
                if ( stopMonitoringDelivery.length() <= 0 ) break process;

                for (int j = 0; j < stopMonitoringDelivery.length(); j++ ) {
                    JSONObject obj = stopMonitoringDelivery.getJSONObject(j);
                    if ( obj == null ) continue;
                    if ( !(obj instanceof JSONObject) ) continue;

                    JSONArray monitoredStopVisits = obj.getJSONArray("MonitoredStopVisit");
                    if (monitoredStopVisits == null) continue;
                    if (monitoredStopVisits.length() <= 0) continue;

                    for (int i = 0; i < monitoredStopVisits.length(); i++) {
                        // Each visit gives at most one StopTime and at most one Bus, so times and
                        // locations can differ in length when a vehicle has no position.
                        JSONObject monitoredVehicleJourney = monitoredStopVisits.getJSONObject(i).getJSONObject("MonitoredVehicleJourney");
                        if (monitoredVehicleJourney == null) continue;

                        JSONObject monitoredCall = monitoredVehicleJourney.getJSONObject("MonitoredCall");
                        if (monitoredCall != null && monitoredCall instanceof JSONObject) {
                            JSONObject extensions = null;
                            // Prefers the distance under Extensions.Distances; if any of those
                            // lookups throws, the catch below builds the StopTime from
                            // DistanceFromStop and ExpectedDepartureTime instead.
                            try {
                                extensions = monitoredCall.getJSONObject("Extensions");
                                if (extensions != null && extensions instanceof JSONObject) {
                                    JSONObject distances = extensions.getJSONObject("Distances");
                                    if (distances != null && distances instanceof JSONObject) {
                                        Double distance = JSONHelper.getDouble(distances, "DistanceFromCall");
                                        // This path sets only a distance; no time is set on the
                                        // StopTime.
                                        StopTime time = new StopTime();
                                        time.setDistance(distance.floatValue());
                                        times.add(time);
                                    }
                                }
                            } catch (Exception e) {
                                StopTime time = new StopTime();
                                time.setDistance(JSONHelper.getDouble(monitoredCall, "DistanceFromStop").floatValue());
                                String timeStr = JSONHelper.getString(monitoredCall, "ExpectedDepartureTime");
                                try {
                                    SimpleDateFormat transformer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    // The last six characters are taken as the UTC offset, for
                                    // example a string ending in "-05:00" gives the zone
                                    // GMT-05:00.
                                    transformer.setTimeZone(TimeZone.getTimeZone("GMT" + timeStr.substring(timeStr.length() - 6)));
                                    // Only the first 19 characters, the date and time without
                                    // offset, are parsed, in the zone given by the trailing offset.
                                    Date d = transformer.parse(timeStr.substring(0, 19));
                                    time.setTime(d.getTime());
                                } catch ( Exception er ) {
                                    // TODO: Time isn't always set. This should fix the field to NaN or something
                                    // so we know that one isn't set.
                                    System.out.println("YYY" + timeStr);
                                }
                                // The StopTime is added even when the time could not be parsed,
                                // carrying only its distance.
                                times.add(time);
                            }
                        }
                        // Position is read whether or not a MonitoredCall was present, so a
                        // vehicle can be located without a matching stop time.
                        JSONObject location = monitoredVehicleJourney.getJSONObject("VehicleLocation");
                        if ( location != null ) {
                            Double latitude = JSONHelper.getDouble(location, "Latitude");
                            Double longitude = JSONHelper.getDouble(location, "Longitude");
                            // A zero coordinate is treated as no position and the vehicle is left
                            // out; each bus is titled with the route name.
                            if (latitude != 0.0 && longitude != 0.0) {
                                Bus bus = new Bus();
                                bus.stop = stop;
                                bus.busTitle = stop.getRoute().getName();
                                bus.location = new Location(bus.busTitle, latitude, longitude);
                                locations.add(bus);
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            // Printing the body helps spot responses whose structure differs from the expected
            // SIRI layout.
            System.out.println("processTimeData (FetcherMTA) -- FAILED TO PROCESS:" + body);
            e.printStackTrace();
        }

        // Runs after success, an early break or a caught failure, so the client always gets the
        // lists, possibly partial or empty.
        callCallback(client, clientCallback, args);
    }
}

package com.zensario.transit.realtime.MSP;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Fetches departures and vehicle positions for one stop and reports both lists together.
 */
public class FetcherNextTrip extends Fetcher {

    private interface MspApi {
        @GET("/NexTrip/{id}")
        Call<ResponseBody> rtcall(@Path("id") String id, @Query("format") String format);
    }

    private MspApi rtAPI = retrofit.create(MspApi.class);

    public FetcherNextTrip() {
        super("http://svc.metrotransit.org");
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;

        makeCall("fetchRealtime", rtAPI.rtcall(stop.getId(), "Json"), this, timeCallback);
    }

    @Override
    @SneakyThrows
    public void processTimeData(Object input) {
        // Fill out a list of dates and times
        List<StopTime> times = new ArrayList<>();
        List<Bus> locations = new ArrayList<Bus>();
        Object args[] = { stop, times, locations };

        String body = input.toString();
        JSONArray engine;
        try {
            engine = new JSONArray(body);
        } catch (Exception e) {
            System.out.println("processTimeData (FetcherNextTrip) -- FAILED TO PARSE:" + body);
            callCallback(client, clientCallback, args);
            return;
        }

        // We could get multiple readings per stop. For example, Airport / Terminal-1
        // and Airport / Terminal-2 are read from the same bus stop.. we need to know
        // which one we're looking for to skip over the irrelevant ones.
        for (int i = 0; i < engine.length(); i++) {
            JSONObject departure = engine.getJSONObject(i);
            Double lon = JSONHelper.getDouble(departure, "VehicleLongitude");
            Double lat = JSONHelper.getDouble(departure, "VehicleLatitude");
            String title = JSONHelper.getString(departure, "Description");
            String terminal = JSONHelper.getString(departure, "Terminal");
            String heading = JSONHelper.getString(departure, "VehicleHeading");
            String route = JSONHelper.getString(departure, "Route");
            String timeStr = JSONHelper.getString(departure, "DepartureTime");

            // The ID (from GTFS data) is the route number and the terminal appended.
            // Random subletters appended to the route number are probably worse case...
            String routeAndId = String.format("%s%s", route, terminal);
            if (!routeAndId.equals(stop.route.number)) {
                continue;
            }

            // Built a date out of the string we got from the network

            String realString = timeStr.substring(6, 19);

            Date d = new Date(Long.parseLong(realString));
            // Build a new StopTime and add it to the list
            StopTime time = new StopTime();
            time.setTime(d.getTime());
            times.add(time);

            // A 0.0 coordinate means no vehicle position, so only the departure is kept.
            if (lon != 0.0 && lat != 0.0) {
                Bus bus = new Bus();
                bus.stop = stop;
                bus.busTitle = title;
                // The heading string is used as the location title, with latitude passed before
                // longitude.
                bus.location = new Location(heading, lat, lon);
                locations.add(bus);
            }
        }
        callCallback(client, clientCallback, args);
    }
}

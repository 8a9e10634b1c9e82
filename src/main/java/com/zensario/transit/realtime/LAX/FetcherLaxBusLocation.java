/*
 * Looks up the live vehicles on a stop's route from the metro.net API and reports them to the
 * client as Bus objects. fetchRealtime builds the request from the route's real number and passes
 * it to the inherited makeCall along with timeCallback. processTimeData reads the "items" array
 * from the response text, keeps each vehicle with non-zero coordinates, and passes (stop,
 * locations) to the client callback on every path, including unparsable or empty responses.
 */
package com.zensario.transit.realtime.LAX;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Route;
import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class FetcherLaxBusLocation extends Fetcher {

    private interface LaxBusApi {
        /**
         * The route number fills the path, for example route "720" gives
         * /agencies/lametro/routes/720/vehicles/.
         */
        @GET("/agencies/lametro/routes/{number}/vehicles/")
        Call<ResponseBody> rtcall( @Path("number") String number);
    }

    private LaxBusApi rtAPI = retrofit.create(LaxBusApi.class);

    public FetcherLaxBusLocation() {
        super("https://api.metro.net");
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;

        Route route = this.stop.getRoute();
        // Uses the route's real number, not the stop id, so every stop on a route gets the same
        // set of vehicles.
        makeCall("fetchRealtime", rtAPI.rtcall(route.getRealNumber()), this, timeCallback);
    }

    @Override
    @SneakyThrows
    public void processTimeData(Object input) {
        // Fill out a list of bus locations
        List<Bus> locations = new ArrayList<Bus>();
        // args holds a reference to the same list, so the buses added below are seen by the
        // callback without rebuilding args.
        Object args[] = { stop, locations };

        // Process the incoming data (expects the vehicles inside an "items" array)
        String body = input.toString();
        Object obj;
        try {
            obj = new JSONObject(body);
        } catch (JSONException e) {
            obj = null;
        }
        // Text that is not a JSON object leaves obj null and ends here with an empty list.
        if (!(obj instanceof JSONObject)) {
            // empty list
            callCallback(client, clientCallback, args);
            return;
        }

        // A missing "items" key reports an empty list to the client callback.
        JSONArray items = ((JSONObject) obj).optJSONArray("items");
        if (items == null) {
            callCallback(client, clientCallback, args);
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item == null) {
                continue;
            }
            if (!(item instanceof JSONObject)) {
                continue;
            }
            Double latitude = JSONHelper.getDouble(item, "latitude");
            Double longitude = JSONHelper.getDouble(item, "longitude");

            // A zero latitude or longitude is treated as having no position, and that vehicle is
            // skipped.
            if (latitude != 0 && longitude != 0) {
                Bus bus = new Bus();
                bus.stop = stop;
                // Every vehicle gets the route's name as its title, so buses on a route can't be
                // told apart by title.
                bus.busTitle = stop.getRoute().getName();
                bus.location = new Location(bus.busTitle, latitude, longitude);
                locations.add(bus);
            }
        }
        callCallback(client, clientCallback, args);
    }
}

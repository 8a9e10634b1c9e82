/*
 * Fetches vehicle positions for a stop's route from the bus positions endpoint and returns them as
 * Bus objects. fetchRealtime stores the stop, client and callback and issues the request through
 * makeCall with the inherited timeCallback. processTimeData parses a body, builds a Bus for each
 * position with nonzero coordinates, and calls the client with (stop, list).
 */
package com.zensario.transit.realtime.DCA;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Location;
import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.FetcherDCA;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class FetcherWMATALocation extends Fetcher {

    private RTApi rtAPI;

    public FetcherWMATALocation() {
        super("https://api.wmata.com");
        rtAPI = retrofit.create(RTApi.class);
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;


        // Radius is sent as 0 and the route id filters the positions; the response goes to the
        // inherited timeCallback.
        makeCall("fetchRealtime",
                rtAPI.rtcall(this.stop.getLat(), this.stop.getLat(), 0, stop.getRoute().getId(), FetcherDCA.kWmataApiKey),
                this,
                timeCallback);

    }

    @Override
    public void processTimeData(Object possibleBody) {
        List<Bus> locations = new ArrayList<>();
        // The argument array wraps the same list on success and on failure, so the client gets
        // (stop, list) either way; after a parse error the list keeps any buses added before the
        // exception.
        Object [] args = new Object[2];
        args[0] = this.stop;
        args[1] = locations;

        String stringBody = possibleBody.toString();
        try {
            JSONObject bodyObject = new JSONObject(stringBody);
            JSONArray busPositions = bodyObject.getJSONArray("BusPositions");
            for(int i=0; i< busPositions.length(); i++){
                JSONObject busloc = busPositions.getJSONObject(i);
                if(busloc != null && busloc instanceof JSONObject) {
                    Double lat = JSONHelper.getDouble(busloc, "lat");
                    Double lon = JSONHelper.getDouble(busloc, "lon");
                    // A position with latitude or longitude exactly 0.0 is skipped.
                    if(lat != 0.0 && lon != 0.0) {
                        Bus bus = new Bus();
                        bus.stop = this.stop;
                        // Every bus is titled with the route name, which also labels its Location.
                        bus.busTitle = this.stop.getRoute().getName();
                        bus.location = new Location(bus.busTitle, lat, lon);
                        locations.add(bus);
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("processTimeData (FetcherWMATALocation) -- FAILED TO PARSE:" + stringBody);
            e.printStackTrace();
            callCallback(client, clientCallback,args);
            return;
        }

        callCallback(client, clientCallback,args);
    }

    /**
     * Retrofit builds this interface in the constructor; each call is one GET with the five query
     * parameters.
     */
    private interface RTApi {
        @GET("/Bus.svc/json/jBusPositions")
        Call<ResponseBody> rtcall(@Query("lat") double lat,
                                  @Query("lon") double lon,
                                  @Query("radius") int radius,
                                  @Query("routeId") String routeID,
                                  @Query("api_key") String apiKey);
    }
}

/*
 * Fetches arrival predictions for one stop from the metro.net API and turns them into absolute
 * StopTime values. fetchRealtime requests predictions by stop id through the inherited makeCall
 * with timeCallback. processTimeData keeps only items whose route_id matches the stop's route,
 * converts each wait into a timestamp based on the current clock, and always ends by passing
 * (stop, times) to the client callback.
 */
package com.zensario.transit.realtime.LAX;

import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class FetcherLaxBusTime extends Fetcher {

    private interface LaxBusApi {
        @GET("/agencies/lametro/stops/{id}/predictions/")
        Call<ResponseBody> rtcall( @Path("id") String id);
    }

    private LaxBusApi rtAPI = retrofit.create(LaxBusApi.class);

    public FetcherLaxBusTime() {
        super("https://api.metro.net");
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;

        // The stop id fills the path, so the response can hold predictions for every route serving
        // that stop.
        makeCall("fetchRealtime", rtAPI.rtcall(this.stop.getId()), this, timeCallback);
    }

    @Override
    public void processTimeData(Object input) {
        // Fill out a list of dates and times
        List<StopTime> times = new ArrayList<StopTime>();
        Object args[] = { stop, times };

        String body = input.toString();
        // Any parse failure, such as invalid JSON or a missing "items" key, is caught below, and
        // the times gathered before it are still sent to the client.
        try {
            Object obj = new JSONObject(body);
            if (!(obj instanceof JSONObject)) {
                // empty list
                callCallback(client, clientCallback, args);
                return;
            }

            JSONArray items = ((JSONObject) obj).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String route = JSONHelper.getString(item, "route_id");
                // Route ids are compared without regard to case; items for other routes at this
                // stop are skipped.
                if (!stop.getRoute().getRealNumber().equalsIgnoreCase(route)) {
                    continue;
                }
                int minutes = JSONHelper.getInt(item, "minutes");
                int seconds = JSONHelper.getInt(item, "seconds");
                // For example minutes 3 and seconds 20 give 200 seconds, which becomes 200000 ms
                // added to the current time.
                Double waitTime = (double) (minutes * 60 + seconds);
                Long waitTimeLong = Math.round(waitTime * 1000);
                Date d = new Date(System.currentTimeMillis() + waitTimeLong);

                // Build a new StopTime and add it to the list
                StopTime time = new StopTime();
                time.setTime(d.getTime());
                times.add(time);
            }
        } catch (Exception e) {
            // Report whatever was parsed before the failure
        }

        callCallback(client, clientCallback, args);
    }
}

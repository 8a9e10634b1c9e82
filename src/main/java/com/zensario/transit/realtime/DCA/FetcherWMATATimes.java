/*
 * Turns bus arrival predictions for one stop into absolute StopTime values for the stop's route
 * and direction. fetchRealtime requests predictions for the stop's API id through makeCall;
 * processTimeData keeps only predictions whose route and direction match the stop, converts their
 * minutes to timestamps, and calls the client with (stop, times), also after a parse failure.
 */
package com.zensario.transit.realtime.DCA;

import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.FetcherDCA;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class FetcherWMATATimes extends Fetcher {

    private RTApi rtAPI;

    public FetcherWMATATimes() {
        super("https://api.wmata.com");
        rtAPI = retrofit.create(RTApi.class);
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;


        // The stop's API id, not its own id, is sent as StopID.
        makeCall("fetchRealtime",
                rtAPI.rtcall(stop.getApiId(), FetcherDCA.kWmataApiKey),
                this,
                timeCallback);

    }

    @Override
    public void processTimeData(Object possibleBody) {
        List<StopTime> times = new ArrayList<>();
        Object [] args = new Object[2];
        args[0] = this.stop;
        args[1] = times;

        String stringBody = possibleBody.toString();
        try {
            JSONObject bodyObject = new JSONObject(stringBody);
            JSONArray predictions = bodyObject.getJSONArray("Predictions");
            for(int i=0; i< predictions.length(); i++){
                JSONObject prediction = predictions.getJSONObject(i);
                String route = JSONHelper.getString(prediction,"RouteID");
                String did = JSONHelper.getString(prediction,"DirectionNum");
                // Minutes stay 0 unless RouteID equals the route's real number and DirectionNum
                // equals the trip's did, ignoring case, so other routes and directions are dropped
                // by the next test. Example: a stop on route 32 with did 0 keeps a prediction with
                // RouteID 32, DirectionNum 0 and Minutes 7 as now plus 420000 ms, but drops one
                // with DirectionNum 1.
                int minutes = 0;
                if( this.stop.getRoute().getRealNumber().equalsIgnoreCase(route) && this.stop.getTrip().did.equalsIgnoreCase(did)) {
                    minutes = JSONHelper.getInt(prediction, "Minutes");
                }
                if(minutes > 0){
                    Date arrivalDate = new Date();
                    arrivalDate.setTime(arrivalDate.getTime() + minutes*60*1000);
                    StopTime time = new StopTime();
                    time.setTime(arrivalDate.getTime());
                    times.add(time);
                }
            }

        } catch (Exception e) {
            // After a failure the client still receives the times gathered before it.
            System.out.println("processTimeData (FetcherWMATATimes) -- FAILED TO PARSE:" + stringBody);
            e.printStackTrace();
            callCallback(client, clientCallback,args);
            return;
        }

        callCallback(client, clientCallback,args);
    }

    private interface RTApi {
        @GET("/NextBusService.svc/json/jPredictions")
        Call<ResponseBody> rtcall(@Query("StopID") String stopID,
                                  @Query("api_key") String apiKey);
    }
}

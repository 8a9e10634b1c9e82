/*
 * Produces upcoming train arrival times at one rail station for the stop's route and direction.
 * fetchRealtime maps the stop id to a station id with stationIdForStop and requests that station's
 * predictions through makeCall. processTimeData reads the Trains array, keeps only trains whose
 * DestinationName matches the terminal chosen by destinationForStop and whose minutes are
 * positive, and turns each into an absolute StopTime. The client receives (stop, times,
 * locations), the same three-argument shape FetcherWMATA delivers, with locations left empty.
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
import retrofit2.http.Path;
import retrofit2.http.Query;

public class FetcherWMATARail extends Fetcher {

    private RTApi rtAPI;

    /**
     * The base URL goes to Fetcher's constructor, and the inherited Retrofit instance creates the
     * RTApi implementation.
     */
    public FetcherWMATARail() {
        super("https://api.wmata.com");
        rtAPI = retrofit.create(RTApi.class);
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;


        // An id with no branch in stationIdForStop yields an empty string, which is still sent as
        // the path id.
        String station = stationIdForStop();


        // The same key value goes into both the subscription-key and api_key query parameters.
        makeCall("fetchRealtime",
                rtAPI.rtcall(station, FetcherDCA.kWmataApiKey,FetcherDCA.kWmataApiKey),
                this,
                timeCallback);

    }

    @Override
    public void processTimeData(Object possibleBody) {
        String stringBody = possibleBody.toString();
        // Each raw body is printed to standard output before parsing.
        System.out.println("callFetch: "+stringBody);

        // Both lists are created before the try so the failure path can hand them back too.
        List<StopTime> times = new ArrayList<>();
        // Rail predictions carry no vehicle positions, so this list is never filled; it keeps the
        // argument array at three entries, matching the (stop, times, locations) shape.
        List<Object> locations = new ArrayList<>();
        Object [] args = new Object[3];
        args[0] = this.stop;
        args[1] = times;
        args[2] = locations;

        try {
            // Computed inside the try, so a stop without a route or trip lands in the catch path
            // instead of escaping.
            String destination = destinationForStop();
            JSONObject bodyObject = new JSONObject(stringBody);
            JSONArray trains = bodyObject.getJSONArray("Trains");
            // Each element must be a JSON object; a non-object entry throws and ends parsing
            // through the catch.
            for(int i=0; i< trains.length(); i++){
                JSONObject train = trains.getJSONObject(i);
                int minutes = JSONHelper.getInt(train,"Min");
                String dest = JSONHelper.getString(train,"DestinationName");
                // Trains heading elsewhere are forced to 0 minutes so the next test drops them
                // along with non-positive values. Example: on RED with direction E, a train with
                // Min 3 to Glenmont is kept, while one with Min 3 to Shady Grove, or Min 0 to
                // Glenmont, is dropped. The comparison ignores case.
                if((minutes <= 0) || !dest.equalsIgnoreCase(destination)){
                    minutes = 0;
                }
                if(minutes > 0){
                    Date arrivalDate = new Date();
                    // Minutes become milliseconds added to the current clock: Min 4 gives now plus
                    // 240000 ms, stored as an epoch-millisecond StopTime.
                    arrivalDate.setTime(arrivalDate.getTime() + minutes*60*1000);
                    StopTime time = new StopTime();
                    time.setTime(arrivalDate.getTime());
                    // Times are appended in the order of the Trains array; nothing here sorts
                    // them.
                    times.add(time);
                }
            }
        } catch (Exception e) {
            // On a parse failure the client still gets the args, with any times collected before
            // the failing element.
            System.out.println("processTimeData (FetcherWMATARail) -- FAILED TO PARSE:" + stringBody);
            callCallback(client, clientCallback,args);
            return;
        }


        callCallback(client, clientCallback,args);
    }


    /**
     * Looks up the station id by comparing stop.getId() case-insensitively against each branch in
     * turn, so g03 matches the G03 branch. The first match returns its fixed string, which becomes
     * the {id} path segment of the prediction request. Supporting another stop means adding a
     * branch with its pair.
     */
    private String stationIdForStop(){
        if(stop.getId().equalsIgnoreCase("G03")){
            return "13107";
        }else if(stop.getId().equalsIgnoreCase("F06")){
            return "6751";
        }else if(stop.getId().equalsIgnoreCase("F02")){
            return "7477";
        }else if(stop.getId().equalsIgnoreCase("C06")){
            return "12926";
        }else if(stop.getId().equalsIgnoreCase("K04")){
            return "12631";
        }else if(stop.getId().equalsIgnoreCase("G01")){
            return "4613";
        }else if(stop.getId().equalsIgnoreCase("A09")){
            return "4387";
        }else if(stop.getId().equalsIgnoreCase("C12")){
            return "13986";
        }else if(stop.getId().equalsIgnoreCase("F11")){
            return "21110";
        }else if(stop.getId().equalsIgnoreCase("B05")){
            return "4710";
        }else if(stop.getId().equalsIgnoreCase("G02")){
            return "12900";
        }else if(stop.getId().equalsIgnoreCase("D05")){
            return "1305";
        }else if(stop.getId().equalsIgnoreCase("D11")){
            return "999";
        }else if(stop.getId().equalsIgnoreCase("K02")){
            return "12648";
        }else if(stop.getId().equalsIgnoreCase("A05")){
            return "4912";
        }else if(stop.getId().equalsIgnoreCase("E09")){
            return "11733";
        }else if(stop.getId().equalsIgnoreCase("E04")){
            return "25552";
        }else if(stop.getId().equalsIgnoreCase("F07")){
            return "4655";
        }else if(stop.getId().equalsIgnoreCase("K01")){
            return "12488";
        }else if(stop.getId().equalsIgnoreCase("C09")){
            return "9720";
        }else if(stop.getId().equalsIgnoreCase("D10")){
            return "5030";
        }else if(stop.getId().equalsIgnoreCase("K07")){
            return "11602";
        }else if(stop.getId().equalsIgnoreCase("A03")){
            return "4956";
        }else if(stop.getId().equalsIgnoreCase("K05")){
            return "12282";
        }else if(stop.getId().equalsIgnoreCase("D06")){
            return "6479";
        }else if(stop.getId().equalsIgnoreCase("C14")){
            return "9880";
        }else if(stop.getId().equalsIgnoreCase("A02")){
            return "5635";
        }else if(stop.getId().equalsIgnoreCase("C03")){
            return "7932";
        }else if(stop.getId().equalsIgnoreCase("D04")){
            return "7333";
        }else if(stop.getId().equalsIgnoreCase("D01")){
            return "7671";
        }else if(stop.getId().equalsIgnoreCase("C04")){
            return "8040";
        }else if(stop.getId().equalsIgnoreCase("B09")){
            return "21029";
        }else if(stop.getId().equalsIgnoreCase("B06")){
            return "5305";
        }else if(stop.getId().equalsIgnoreCase("J03")){
            return "14816";
        }else if(stop.getId().equalsIgnoreCase("A08")){
            return "4364";
        }else if(stop.getId().equalsIgnoreCase("B01")){
            return "7474";
        }else if(stop.getId().equalsIgnoreCase("E05")){
            return "25553";
        }else if(stop.getId().equalsIgnoreCase("B11")){
            return "16051";
        }else if(stop.getId().equalsIgnoreCase("E10")){
            return "11731";
        }else if(stop.getId().equalsIgnoreCase("A11")){
            return "3542";
        }else if(stop.getId().equalsIgnoreCase("C15")){
            return "10776";
        }else if(stop.getId().equalsIgnoreCase("B02")){
            return "12874";
        }else if(stop.getId().equalsIgnoreCase("C13")){
            return "13995";
        }else if(stop.getId().equalsIgnoreCase("F03")){
            return "5017";
        }else if(stop.getId().equalsIgnoreCase("D12")){
            return "2124";
        }else if(stop.getId().equalsIgnoreCase("G05")){
            return "4697";
        }else if(stop.getId().equalsIgnoreCase("C02")){
            return "7812";
        }else if(stop.getId().equalsIgnoreCase("A10")){
            return "2640";
        }else if(stop.getId().equalsIgnoreCase("A01")){
            return "7588";
        }else if(stop.getId().equalsIgnoreCase("D09")){
            return "25426";
        }else if(stop.getId().equalsIgnoreCase("G04")){
            return "4664";
        }else if(stop.getId().equalsIgnoreCase("E01")){
            return "10344";
        }else if(stop.getId().equalsIgnoreCase("C10")){
            return "9838";
        }else if(stop.getId().equalsIgnoreCase("F05")){
            return "5759";
        }else if(stop.getId().equalsIgnoreCase("F09")){
            return "7686";
        }else if(stop.getId().equalsIgnoreCase("D13")){
            return "2658";
        }else if(stop.getId().equalsIgnoreCase("B35")){
            return "4567";
        }else if(stop.getId().equalsIgnoreCase("C07")){
            return "12928";
        }else if(stop.getId().equalsIgnoreCase("C08")){
            return "12930";
        }else if(stop.getId().equalsIgnoreCase("D07")){
            return "6553";
        }else if(stop.getId().equalsIgnoreCase("E08")){
            return "3034";
        }else if(stop.getId().equalsIgnoreCase("B04")){
            return "6671";
        }else if(stop.getId().equalsIgnoreCase("A14")){
            return "7993";
        }else if(stop.getId().equalsIgnoreCase("C05")){
            return "11332";
        }else if(stop.getId().equalsIgnoreCase("A15")){
            return "9360";
        }else if(stop.getId().equalsIgnoreCase("E02")){
            return "308";
        }else if(stop.getId().equalsIgnoreCase("B08")){
            return "20078";
        }else if(stop.getId().equalsIgnoreCase("D02")){
            return "12906";
        }else if(stop.getId().equalsIgnoreCase("F08")){
            return "7681";
        }else if(stop.getId().equalsIgnoreCase("D08")){
            return "5110";
        }else if(stop.getId().equalsIgnoreCase("F10")){
            return "10142";
        }else if(stop.getId().equalsIgnoreCase("B07")){
            return "6963";
        }else if(stop.getId().equalsIgnoreCase("A07")){
            return "5660";
        }else if(stop.getId().equalsIgnoreCase("A13")){
            return "3969";
        }else if(stop.getId().equalsIgnoreCase("E03")){
            return "1418";
        }else if(stop.getId().equalsIgnoreCase("B03")){
            return "12872";
        }else if(stop.getId().equalsIgnoreCase("J02")){
            return "10352";
        }else if(stop.getId().equalsIgnoreCase("A06")){
            return "4941";
        }else if(stop.getId().equalsIgnoreCase("K08")){
            return "11610";
        }else if(stop.getId().equalsIgnoreCase("K03")){
            return "12922";
        }else if(stop.getId().equalsIgnoreCase("K06")){
            return "9680";
        }else if(stop.getId().equalsIgnoreCase("F04")){
            return "7376";
        }else if(stop.getId().equalsIgnoreCase("E07")){
            return "11886";
        }else if(stop.getId().equalsIgnoreCase("B10")){
            return "4271";
        }else if(stop.getId().equalsIgnoreCase("A12")){
            return "22094";
        }else if(stop.getId().equalsIgnoreCase("A04")){
            return "4905";
        }
        // Reached when no branch matches; callers get an empty string rather than null.
        return "";
    }

    /**
     * Chooses the terminal name a train must show in DestinationName for this stop. The route id
     * picks a pair of terminals and the trip direction picks one of them, both compared
     * case-insensitively. Only one route id can match, so at most one assignment runs; any other
     * route leaves the destination empty.
     */
    private String destinationForStop(){
        String destination = "";

        if(stop.getRoute().getId().equalsIgnoreCase("GREEN")){
            // GREEN and YELLOW test for direction N, the other three for E; any other direction
            // value selects the second name, so GREEN with S gives Branch Avenue.
            destination = stop.getTrip().direction.equalsIgnoreCase("N") ? "Greenbelt":"Branch Avenue";
        }
        if(stop.getRoute().getId().equalsIgnoreCase("RED")){
            destination = stop.getTrip().direction.equalsIgnoreCase("E") ? "Glenmont":"Shady Grove";
        }
        if(stop.getRoute().getId().equalsIgnoreCase("BLUE")){
            destination = stop.getTrip().direction.equalsIgnoreCase("E") ? "Largo Town Center":"Franconia-Springfield";
        }
        if(stop.getRoute().getId().equalsIgnoreCase("ORANGE")){
            destination = stop.getTrip().direction.equalsIgnoreCase("E") ? "New Carrollton":"Vienna";
        }
        if(stop.getRoute().getId().equalsIgnoreCase("YELLOW")){
            destination = stop.getTrip().direction.equalsIgnoreCase("N") ? "Greenbelt":"Huntington";
        }

        return destination;
    }



    /**
     * The {id} placeholder is filled with the station string from stationIdForStop.
     */
    private interface RTApi {
        @GET("StationPrediction.svc/json/GetPrediction/{id}")
        Call<ResponseBody> rtcall(@Path("id") String stationID,
                                  @Query("subscription-key") String key,
                                  @Query("api_key") String apiKey);
    }
}

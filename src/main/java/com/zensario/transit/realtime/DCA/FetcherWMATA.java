/*
 * Combines two realtime requests for one stop into a single client callback. fetchRealtime records
 * the stop, client and callback, then starts a times fetcher and a location fetcher, passing this
 * object as their client with reflective callbacks to collectTimes and collectLocations. Each
 * collector stores its list, and whichever reply arrives second finds both lists set and calls the
 * client with (stop, times, locations).
 */
package com.zensario.transit.realtime.DCA;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.List;

public class FetcherWMATA extends Fetcher {
    /**
     * Both lists start null; a non-null value marks that the matching fetcher has replied, which
     * is what gates the combined callback.
     */
    private List<StopTime> times;
    private List<Bus> locations;


    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;
        FetcherWMATATimes wmataTimes = new FetcherWMATATimes();
        Method timesCallback = generateCallback("collectTimes", new Class[]{Stop.class, List.class});
        wmataTimes.fetchRealtime(this.stop, this, timesCallback);
        FetcherWMATALocation wmataLocation = new FetcherWMATALocation();
        Method locationCallback = generateCallback("collectLocations", new Class[]{Stop.class, List.class});
        wmataLocation.fetchRealtime(this.stop, this, locationCallback);
    }


    @Override
    public void collectTimes(Stop stop, List<StopTime> stopTimes){
        times=stopTimes;
        if((times != null) &&  (locations != null)){
            Object [] args = new Object[3];
            args[0] = this.stop;
            args[1] = times;
            args[2] = locations;
            callCallback(client, clientCallback, args);
        }
    }

    @Override
    public void collectLocations(Stop stop, List<Bus> busLocations){
        locations=busLocations;
        if((times != null) &&  (locations != null)){
            Object [] args = new Object[3];
            args[0] = this.stop;
            args[1] = times;
            args[2] = locations;
            callCallback(client, clientCallback, args);
        }
    }
}

/*
 * Gathers arrival predictions and vehicle positions for one stop by starting two child fetchers
 * and reporting both lists to the client together. fetchRealtime saves the stop, client and
 * callback, then hands each child a reflected callback into this object. collectTimes and
 * collectLocations each store their list, and whichever call leaves both fields non-null invokes
 * the client callback with (stop, times, locations).
 */
package com.zensario.transit.realtime.LAX;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.realtime.Fetcher;

import java.lang.reflect.Method;
import java.util.List;

public class FetcherLaxBus extends Fetcher {

    /**
     * Stays null until the time fetcher reports; together with locations it decides when the
     * client is called.
     */
    private List<StopTime> times;
    private List<Bus> locations;

    public FetcherLaxBus() {
    }

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        this.stop = stop;
        this.client = client;
        this.clientCallback = clientCallback;

        FetcherLaxBusTime fetcherTimes = new FetcherLaxBusTime();
        Class callbackClassForTimes[] = {Stop.class, List.class};
        // The parameter types must match collectTimes(Stop, List) exactly, or no method is found
        // for the child to call back.
        Method callbackForTimes = generateCallback("collectTimes", callbackClassForTimes);
        fetcherTimes.fetchRealtime(this.stop, this, callbackForTimes);

        FetcherLaxBusLocation fetcherLocations = new FetcherLaxBusLocation();
        Class callbackClassForLocations[] = {Stop.class, List.class};
        Method callbackForLocations = generateCallback("collectLocations", callbackClassForLocations);
        fetcherLocations.fetchRealtime(this.stop, this, callbackForLocations);
    }

    @Override
    public void collectTimes(Stop stop, List<StopTime> times) {
        this.times = times;
        // An empty but non-null list still counts as arrived, so a stop with no predictions is
        // still reported once both children answer.
        if (this.times == null || this.locations == null) {
            return;
        }
        Object args[] = {this.stop, this.times, this.locations};
        callCallback(client, clientCallback, args);
    }


    @Override
    public void collectLocations(Stop stop, List<Bus> locations) {
        this.locations = locations;
        if (this.times == null || this.locations == null) {
            return;
        }
        Object args[] = {this.stop, this.times, this.locations};
        callCallback(client, clientCallback, args);
    }
}

/*
 * Forwards every stop to a new FetcherLaxBus that carries this fetcher's client version. The child
 * reports straight to the client, so this fetcher keeps no state.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.LAX.FetcherLaxBus;

import java.lang.reflect.Method;

/**
 * Los Angeles: each stop goes to the LA Metro bus fetcher, which joins predictions and vehicle
 * positions and calls the client back.
 */
public class FetcherLAX extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        FetcherLaxBus fetcher = new FetcherLaxBus();
        fetcher.setClientVersion(clientVersion);
        fetcher.fetchRealtime(stop, client, clientCallback);
    }
}

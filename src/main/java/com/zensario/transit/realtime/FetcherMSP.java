/*
 * Creates a fresh FetcherNextTrip for each stop, copies the client version into it, and lets it
 * answer the client directly. Nothing is stored here.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.MSP.FetcherNextTrip;

import java.lang.reflect.Method;

/**
 * Minneapolis: each stop goes to NexTrip, which calls the client back.
 */
public class FetcherMSP extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        FetcherNextTrip nextTrip = new FetcherNextTrip();
        nextTrip.setClientVersion(clientVersion);
        nextTrip.fetchRealtime(stop, client, clientCallback);
    }
}

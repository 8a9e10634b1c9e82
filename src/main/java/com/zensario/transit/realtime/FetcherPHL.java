/*
 * Hands each stop to a fresh FetcherSEPTA with this fetcher's client version. The child calls the
 * client back itself, and nothing is kept here.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.PHL.FetcherSEPTA;

import java.lang.reflect.Method;

/**
 * Philadelphia: each stop goes to SEPTA's vehicle feed, which calls the client back.
 */
public class FetcherPHL extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        FetcherSEPTA fetcher = new FetcherSEPTA();
        fetcher.setClientVersion(clientVersion);
        fetcher.fetchRealtime(stop, client, clientCallback);
    }
}

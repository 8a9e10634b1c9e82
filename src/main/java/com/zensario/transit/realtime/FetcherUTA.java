/*
 * Builds a new FetcherUtaSiri for every stop, passes along the client version, and leaves the
 * callback to the client entirely to it.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.UTA.FetcherUtaSiri;

import java.lang.reflect.Method;

/**
 * Salt Lake City: each stop goes to UTA's SIRI stop monitor, which calls the client back.
 */
public class FetcherUTA extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        FetcherUtaSiri fetcher = new FetcherUtaSiri();
        fetcher.setClientVersion(clientVersion);
        fetcher.fetchRealtime(stop, client, clientCallback);
    }
}

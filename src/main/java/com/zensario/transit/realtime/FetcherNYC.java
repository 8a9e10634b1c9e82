/*
 * Creates a new FetcherMTA for each request, passes on the client version, and leaves the reply to
 * the client entirely to that child.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.NYC.FetcherMTA;

import java.lang.reflect.Method;

/**
 * New York: each stop goes to MTA Bus Time stop monitoring, which calls the client back.
 */
public class FetcherNYC extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        FetcherMTA fetcher = new FetcherMTA();
        fetcher.setClientVersion(clientVersion);
        fetcher.fetchRealtime(stop, client, clientCallback);
    }
}

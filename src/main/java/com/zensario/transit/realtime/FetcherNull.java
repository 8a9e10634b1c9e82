/*
 * Realtime fetcher that makes no network call. The report goes through callCallback, so a failing
 * client callback is logged rather than thrown.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Fetcher for a city without realtime data: calls back at once with empty lists.
 */
public class FetcherNull extends Fetcher {

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        callCallback(client, clientCallback,
                new Object[]{stop, new ArrayList<StopTime>(), new ArrayList<Bus>()});
    }
}

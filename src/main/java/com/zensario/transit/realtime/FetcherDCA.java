/*
 * Washington dispatch. Each call builds a fresh child fetcher chosen by route type, hands it this
 * fetcher's client version, and lets it call the client back.
 */
package com.zensario.transit.realtime;

import com.zensario.transit.core.Route;
import com.zensario.transit.core.Stop;
import com.zensario.transit.realtime.DCA.FetcherWMATA;
import com.zensario.transit.realtime.DCA.FetcherWMATARail;

import java.lang.reflect.Method;

/**
 * Washington: rail (subway) stops go to the WMATA rail predictions, all others to the WMATA bus
 * fetcher.
 */
public class FetcherDCA extends Fetcher {

    /**
     * WMATA API key, read by the WMATA fetchers; a placeholder to be replaced with a real key.
     */
    public static String kWmataApiKey = "YOUR_WMATA_API_KEY";

    @Override
    public void fetchRealtime(Stop stop, Object client, Method clientCallback) {
        Fetcher fetcher;
        // The route type is stored as text, so the subway constant is converted with
        // String.valueOf before comparing. Any other type, including a null one, takes the bus
        // branch.
        if (String.valueOf(Route.kRouteTypeSubWay).equals(stop.getRoute().type)) {
            fetcher = new FetcherWMATARail();
        } else {
            fetcher = new FetcherWMATA();
        }
        fetcher.setClientVersion(clientVersion);
        fetcher.fetchRealtime(stop, client, clientCallback);
    }
}

/*
 * Checks how the realtime fetchers turn a stop into HTTP requests and one reflective callback.
 * Each test points ApiConnection at a LocalHttp server through a system property. It then hands a
 * fetcher a Stop, the Receiver and the update Method, and reads the recorded request paths and
 * what update received. The assertions follow fetchRealtime directly, so they pass only if the
 * callback has run before fetchRealtime returns.
 */
package com.zensario.transit.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Route;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.core.Trip;
import com.zensario.transit.network.ApiConnection;
import com.zensario.transit.network.LocalHttp;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetcherTest {

    /**
     * Counts the calls and keeps the last arguments, so a test can tell one callback from none or
     * two. It must stay public with a public method, because getMethod only finds public members.
     */
    public static class Receiver {
        int calls;
        Stop stop;
        List<StopTime> times;
        List<Bus> buses;

        /**
         * The parameters must stay (Stop, List, List) to match the getMethod lookup in
         * startServer. Generics are erased, so List.class matches both lists.
         */
        public void update(Stop stop, List<StopTime> times, List<Bus> buses) {
            calls++;
            this.stop = stop;
            this.times = times;
            this.buses = buses;
        }
    }

    private LocalHttp http;
    private final Receiver receiver = new Receiver();
    private Method update;

    /**
     * The property is set before any fetcher runs, so requests reach the local server. stopServer
     * clears it, so no later test inherits a stopped server's address.
     */
    @Before
    public void startServer() throws Exception {
        http = new LocalHttp();
        System.setProperty(ApiConnection.SERVER_PROPERTY, http.baseUrl());
        update = Receiver.class.getMethod("update", Stop.class, List.class, List.class);
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiConnection.SERVER_PROPERTY);
        http.stop();
    }

    /**
     * Builds a minimal stop with a route and a trip. Direction and did are fixed, because the
     * tests vary only ids, route type and number.
     */
    private static Stop stop(String id, String routeId, String type, String number) {
        Stop stop = new Stop();
        stop.id = id;
        stop.route = new Route();
        stop.route.id = routeId;
        stop.route.type = type;
        stop.route.number = number;
        stop.trip = new Trip();
        stop.trip.direction = "E";
        stop.trip.did = "0";
        return stop;
    }

    @Test
    public void mspAsksNexTripAndKeepsTheStopsRoute() {
        // Three departures: two on route 5 and one on route 14. The first has a vehicle position,
        // the second has zero coordinates and the third has none.
        http.body = "[{\"DepartureTime\":\"/Date(1700000000000-0600)/\",\"Route\":\"5\",\"Terminal\":\"\","
                + "\"Description\":\"Brooklyn Center\",\"VehicleHeading\":\"0\","
                + "\"VehicleLatitude\":44.98,\"VehicleLongitude\":-93.27},"
                + "{\"DepartureTime\":\"/Date(1700000600000-0600)/\",\"Route\":\"5\",\"Terminal\":\"\","
                + "\"Description\":\"Mall of America\",\"VehicleLatitude\":0,\"VehicleLongitude\":0},"
                + "{\"DepartureTime\":\"/Date(1700000300000-0600)/\",\"Route\":\"14\",\"Terminal\":\"\"}]";
        Stop stop = stop("1234", "5", "3", "5");

        new FetcherMSP().fetchRealtime(stop, receiver, update);

        // The request path carries the stop id and asks for the Json format.
        assertEquals("/NexTrip/1234?format=Json", http.requests.get(0));
        assertEquals(1, receiver.calls);
        assertEquals(stop, receiver.stop);
        // Only the two route-5 rows are kept, because the route-14 row does not match the stop's
        // route number 5.
        assertEquals(2, receiver.times.size());
        // The time is the millisecond figure inside the Date string, with the offset suffix not
        // applied to it.
        assertEquals(1700000000000L, receiver.times.get(0).getTime());
        // One bus: the second row's 0, 0 coordinate is not counted as a vehicle.
        assertEquals(1, receiver.buses.size());
        assertEquals(44.98, receiver.buses.get(0).getCoordinate().latitude, 1e-9);
    }

    @Test
    public void failedOrMissingDataStillCallsBackWithEmptyLists() {
        // A 500 reply must still give exactly one callback, with empty lists for times and buses.
        http.status = 500;
        new FetcherMSP().fetchRealtime(stop("1234", "5", "3", "5"), receiver, update);
        assertEquals(1, receiver.calls);
        assertTrue(receiver.times.isEmpty() && receiver.buses.isEmpty());

        // FetcherNull must answer the same way, so the count goes from 1 to 2 and both lists are
        // again empty.
        new FetcherNull().fetchRealtime(stop("1234", "5", "3", "5"), receiver, update);
        assertEquals(2, receiver.calls);
        assertTrue(receiver.times.isEmpty() && receiver.buses.isEmpty());
    }

    @Test
    public void dcaSendsSubwayStopsToRailPredictionsAndOthersToBuses() {
        // A route of type 1 with stop id A01 makes a single request, to the rail prediction
        // endpoint.
        new FetcherDCA().fetchRealtime(stop("A01", "RED", "1", "1"), receiver, update);
        assertEquals(1, http.requests.size());
        assertTrue(http.requests.get(0).startsWith("/StationPrediction.svc/json/GetPrediction/"));
        assertEquals(1, receiver.calls);

        // Clearing the recorded requests lets the second fetch be counted on its own.
        http.requests.clear();
        // A route of type 3 makes two requests, predictions first and then bus positions, yet
        // gives only one callback.
        new FetcherDCA().fetchRealtime(stop("1001234", "70", "3", "70"), receiver, update);
        assertEquals(2, http.requests.size());
        assertTrue(http.requests.get(0).startsWith("/NextBusService.svc/json/jPredictions"));
        assertTrue(http.requests.get(1).startsWith("/Bus.svc/json/jBusPositions"));
        assertEquals(2, receiver.calls);
    }
}

/*
 * Checks how TransitClient builds requests, handles errors and groups nearby stops. Each loader
 * method takes a Receiver and a public callback Method, and the tests run it against LocalHttp and
 * read what the callback got. An HTTP failure or an unparseable body arrives as an ERROR reply
 * rather than as an exception. An exception thrown by the callback itself comes back as the cause
 * of a RuntimeException. processNearbyStops needs no server and works on a JSONObject built in the
 * test.
 */
package com.zensario.transit.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopMulti;
import com.zensario.transit.core.StopSuper;
import com.zensario.transit.network.ApiConnection;
import com.zensario.transit.network.LocalHttp;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitClientTest {

    /**
     * take keeps the reply. reject always throws, so a test can see how the client passes back a
     * failing callback.
     */
    public static class Receiver {
        JSONObject reply;

        public void take(JSONObject json) {
            reply = json;
        }

        public void reject(JSONObject json) throws JSONException {
            throw new JSONException("bad reply");
        }
    }

    private LocalHttp http;
    private final Receiver receiver = new Receiver();
    /**
     * The client is built with "mnmetro" and "2.7.6", which the query check expects as the metro
     * and version parameters at the end.
     */
    private final TransitClient client = new TransitClient("mnmetro", "2.7.6", false);

    @Before
    public void startServer() throws Exception {
        http = new LocalHttp();
        System.setProperty(ApiConnection.SERVER_PROPERTY, http.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiConnection.SERVER_PROPERTY);
        http.stop();
    }

    /**
     * Looks up a one-argument public callback by name. A misspelled name throws
     * NoSuchMethodException and fails the test before any request is made.
     */
    private static Method callback(String name) throws NoSuchMethodException {
        return Receiver.class.getMethod(name, JSONObject.class);
    }

    @Test
    public void replyReachesCallbackAndQueryCarriesEncodedValues() throws Exception {
        // A minimal OK reply is enough for the callback, because the test only reads its status
        // back.
        http.body = "{\"response\":{\"status\":\"OK\"},\"times\":[]}";
        client.loadStopTimesForStop("5th St & Nicollet", "N", "5", "Monday", "2024-03-04",
                "1234", "07:05:00", "5-N", receiver, callback("take"));

        assertEquals("OK", receiver.reply.getJSONObject("response").getString("status"));
        // Values are form-encoded: a space becomes +, & becomes %26 and : becomes %3A. The
        // parameters follow the method's argument order, with metro and version appended last.
        assertEquals("/api/stoptimes?stop_name=5th+St+%26+Nicollet&direction=N&route=5&dow=Monday"
                        + "&date=2024-03-04&stop_id=1234&time=07%3A05%3A00&route_id=5-N"
                        + "&metro=mnmetro&version=2.7.6",
                http.requests.get(0));
    }

    @Test
    public void httpErrorAndBadJsonBecomeErrorReply() throws Exception {
        // A 503 status becomes a reply whose response status is ERROR and whose message contains
        // the code.
        http.status = 503;
        client.loadSettings(receiver, callback("take"));
        JSONObject response = receiver.reply.getJSONObject("response");
        assertEquals("ERROR", response.getString("status"));
        assertTrue(response.getString("message").contains("503"));

        http.status = 200;
        // A 200 status with a body that is not JSON also becomes an ERROR reply, so a callback
        // only has to check the status field.
        http.body = "<html>not json</html>";
        client.fetchCurrentMD5(receiver, callback("take"));
        assertEquals("ERROR", receiver.reply.getJSONObject("response").getString("status"));
    }

    @Test
    public void callbackExceptionComesBackAsCause() throws Exception {
        http.body = "{\"response\":{\"status\":\"OK\"}}";
        try {
            // reject throws a JSONException, so reaching fail means the client swallowed it.
            client.loadRouteReverseTrip("07:05:00", "2024-03-04", "N", "5", receiver, callback("reject"));
            fail("the callback's exception must come back");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof JSONException);
        }
    }

    @Test
    public void nearbyStopsGroupDeparturesOfOneStopPerKey() throws Exception {
        // Route 5 holds stop 1234 northbound at minutes 7 and 19, stop 1234 southbound at 9 and
        // stop 777 northbound. Blue holds a single object rather than an array.
        JSONObject stops = new JSONObject("{\"5\":["
                + stop("1234", "N", 7) + "," + stop("1234", "N", 19) + ","
                + stop("1234", "S", 9) + "," + stop("777", "N", 8) + "],"
                + "\"Blue\":" + stop("51408", "S", 10) + "}");

        Hashtable<String, StopSuper> table = client.processNearbyStops(stops);

        assertEquals(2, table.size());
        List<Stop> route5 = table.get("5").getStops();
        // Departures sharing an id and a direction merge. 1234 N at 7 and 19 becomes one
        // StopMulti, 1234 S stays a plain Stop and 777 is a third entry, in order of first
        // appearance.
        assertEquals(3, route5.size());
        Stop[] departures = ((StopMulti) route5.get(0)).getStops();
        assertEquals(2, departures.length);
        assertEquals("1234", departures[1].getId());
        // Trip ids come from trip_id, so the second departure, at minute 19, carries t19.
        assertEquals("t19", departures[1].getTrip().id);
        assertFalse(route5.get(1) instanceof StopMulti);
        assertEquals("S", route5.get(1).getTrip().direction);
        assertEquals("777", route5.get(2).getId());
        // A bare object under a key still yields a group holding one stop.
        assertEquals(1, table.get("Blue").getStops().size());
        assertEquals("51408", table.get("Blue").getStops().get(0).getId());
    }

    /**
     * Builds one stop row in the nearby-stops shape. minute sets both departureMin and the trip id
     * suffix, and direction sets both direction and headsign, so each row can be told apart by
     * these two.
     */
    private static String stop(String id, String direction, int minute) {
        return String.format("{\"id\":\"%s\",\"name\":\"Stop %s\",\"city\":\"Minneapolis\",\"apiId\":\"0\","
                        + "\"lat\":44.97,\"lon\":-93.26,\"distance\":0.1,\"seq\":1,"
                        + "\"departureDate\":\"2024-03-04\",\"departureHour\":7,\"departureMin\":%d,"
                        + "\"route_id\":\"5\",\"agency\":\"0\",\"route_type\":\"3\",\"route_name\":\"Route 5\","
                        + "\"route_shrt\":\"5\",\"route_number\":\"5\",\"hex_color\":\"ff0000\","
                        + "\"trip_id\":\"t%d\",\"direction\":\"%s\",\"headsign\":\"%s\"}",
                id, id, minute, minute, direction, direction);
    }
}

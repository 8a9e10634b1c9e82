/*
 * Builds each city's Fetcher the way the app does. It loads the bundled AppConfig.json, overrides
 * app.cityAbbrev and calls TransitTypeRepo's private configureApp reflectively. It then runs
 * fetchRealtime once on one saved stop. Each test works out, from the same server's agency
 * endpoint, the departures and vehicle positions the client should have heard. assertHeard
 * compares those, in order, with what FetcherTest.Receiver recorded: times within two seconds and
 * coordinates within 0.001 degrees.
 */
package com.zensario.transit.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensario.transit.AppRun;
import com.zensario.transit.core.Stop;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.utils.io.FileManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Realtime of the agencies the code serves besides NexTrip: the city set as AppConfig.json sets it,
 * getCityFetcher, and fetchRealtime on a stop of the data set (Nicollet Ave &amp; Lake St, route 18
 * northbound, also served by route 21): the client hears the departures and vehicles that the
 * agency's answer for that stop gives, in the noon hour there whatever the real hour.
 */
@RunWith(RobolectricTestRunner.class)
public class CityFetchersTest {

    /**
     * Collects what the fetcher reports through its update callback; calls counts how many
     * callbacks arrived.
     */
    private final FetcherTest.Receiver receiver = new FetcherTest.Receiver();
    /**
     * Expected departure instants in epoch ms, filled by each test from the agency's answer.
     */
    private final List<Long> times = new ArrayList<>();
    /**
     * Expected vehicle positions as {lat, lon} pairs, in the order the answer lists them.
     */
    private final List<double[]> buses = new ArrayList<>();
    private Stop stop;

    @Before
    public void stopOfTheDataSet() throws Exception {
        // Fixes the default zone before the stop is built and fetched; the New York test swaps in
        // another zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        // The saved-stops answer keys stops by stop id, each holding an array; its first entry is
        // the stop every test fetches for.
        JSONObject saved = new JSONObject(get("/api/savedstops?stops=18,18061"));
        stop = new Stop(saved.getJSONObject("stops").getJSONArray("18061").getJSONObject(0));
        AppRun.noonInCity();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(AppRun.server().baseUrl() + path).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static JSONArray array(String path, String key) throws Exception {
        return new JSONObject(get(path)).getJSONArray(key);
    }

    /** The city's fetcher as the app gets it, with cityAbbrev set in the shipped AppConfig.json. */
    private static Fetcher cityFetcher(String city) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TransitTypeRepo repo = new TransitTypeRepo(context, new FileManager());
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                context.getAssets().open("AppConfig.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the city abbreviation is overridden; every other setting stays as shipped.
        config.getAsJsonObject("app").addProperty("cityAbbrev", city);
        // configureApp is private, so it is reached by reflection before getCityFetcher is asked
        // for the fetcher.
        Method configure = TransitTypeRepo.class.getDeclaredMethod("configureApp", JsonObject.class);
        configure.setAccessible(true);
        configure.invoke(repo, config);
        return repo.getCityFetcher();
    }

    /** Runs the city's fetcher on the stop; clear of a minute's turn, when the timetable's answers change. */
    private void fetch(String city) throws Exception {
        Fetcher fetcher = cityFetcher(city);
        // The class name must follow the abbreviation, e.g. 'dca' yields FetcherDCA.
        assertEquals("Fetcher" + city.toUpperCase(), fetcher.getClass().getSimpleName());
        while (LocalTime.now().getSecond() >= 57) Thread.sleep(100);
        // The receiver's update(Stop, List, List) is the method handed to the fetcher, which calls
        // it with the departures and vehicles.
        fetcher.fetchRealtime(stop, receiver, FetcherTest.Receiver.class.getMethod("update", Stop.class, List.class, List.class));
    }

    private void bus(JSONObject o, String lat, String lon) throws Exception {
        buses.add(new double[]{o.getDouble(lat), o.getDouble(lon)});
    }

    /** The client heard the expected departures (within two seconds) and vehicles, in order. */
    private void assertHeard(boolean departures) {
        // Exactly one callback per fetch; departures says whether the expected list should be
        // non-empty, and every test expects some vehicles.
        assertEquals(1, receiver.calls);
        assertEquals(departures, !times.isEmpty());
        assertFalse(buses.isEmpty());
        assertEquals(times.size(), receiver.times.size());
        for (int i = 0; i < times.size(); i++) {
            // The 2000 ms tolerance absorbs the gap between the fetch and the later now each
            // expected time is built from.
            assertEquals(times.get(i), receiver.times.get(i).getTime(), 2000);
        }
        assertEquals(buses.size(), receiver.buses.size());
        for (int i = 0; i < buses.size(); i++) {
            assertEquals(buses.get(i)[0], receiver.buses.get(i).getCoordinate().latitude, 1e-3);
            assertEquals(buses.get(i)[1], receiver.buses.get(i).getCoordinate().longitude, 1e-3);
        }
    }

    @Test
    public void washingtonHearsWmataBusPredictionsAndPositions() throws Exception {
        fetch("dca");
        long now = System.currentTimeMillis();
        JSONArray p = array("/NextBusService.svc/json/jPredictions?StopID=18061", "Predictions");
        for (int i = 0; i < p.length(); i++) {
            JSONObject o = p.getJSONObject(i);
            // Only route 18 in direction 0 with Minutes above zero counts; Minutes 4 gives now +
            // 240,000 ms.
            if (o.getString("RouteID").equals("18") && o.getString("DirectionNum").equals("0") && o.getInt("Minutes") > 0) {
                times.add(now + o.getInt("Minutes") * 60000L);
            }
        }
        JSONArray b = array("/Bus.svc/json/jBusPositions?routeId=18", "BusPositions");
        // Every vehicle on the route counts, in the answer's order.
        for (int i = 0; i < b.length(); i++) bus(b.getJSONObject(i), "lat", "lon");
        assertHeard(true);
    }

    @Test
    public void losAngelesHearsLaMetroPredictionsAndRouteVehicles() throws Exception {
        fetch("lax");
        long now = System.currentTimeMillis();
        JSONArray p = array("/agencies/lametro/stops/18061/predictions/", "items");
        for (int i = 0; i < p.length(); i++) {
            JSONObject o = p.getJSONObject(i);
            // Route 18 only; a prediction of 3 minutes and 20 seconds gives now + 200,000 ms.
            if (o.getString("route_id").equals("18")) times.add(now + (o.getInt("minutes") * 60L + o.getInt("seconds")) * 1000);
        }
        JSONArray v = array("/agencies/lametro/routes/18/vehicles/", "items");
        for (int i = 0; i < v.length(); i++) bus(v.getJSONObject(i), "latitude", "longitude");
        assertHeard(true);
    }

    @Test
    public void newYorkHearsMtaBusTimeStopMonitoring() throws Exception {
        // a device in another zone reads the answer's times by their own offset
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // The expected times below come from each timestamp's own offset, so they stay the same
        // under the Tokyo default zone set above.
        fetch("nyc");
        JSONArray visits = new JSONObject(get("/api/siri/stop-monitoring.json?MonitoringRef=18061&LineRef=MTA%20NYCT_18&DirectionRef=0"))
                .getJSONObject("Siri").getJSONObject("ServiceDelivery").getJSONArray("StopMonitoringDelivery")
                .getJSONObject(0).getJSONArray("MonitoredStopVisit");
        for (int i = 0; i < visits.length(); i++) {
            JSONObject journey = visits.getJSONObject(i).getJSONObject("MonitoredVehicleJourney");
            String t = journey.getJSONObject("MonitoredCall").getString("ExpectedDepartureTime");
            // OffsetDateTime keeps the offset written in the answer, so the instant does not
            // depend on the default zone.
            times.add(OffsetDateTime.parse(t).toInstant().toEpochMilli());
            JSONObject at = journey.getJSONObject("VehicleLocation");
            // A visit whose latitude is 0 has no vehicle position and adds no expected vehicle.
            if (at.getDouble("Latitude") != 0) bus(at, "Latitude", "Longitude");
        }
        assertHeard(true);
    }

    @Test
    public void philadelphiaHearsTheSeptaVehiclesOfTheStopsBlock() throws Exception {
        fetch("phl");
        // The answer groups vehicles by route number under routes.
        JSONObject all = new JSONObject(get("/api/TransitViewAll/?routes=18"));
        JSONArray v = all.getJSONObject("routes").getJSONArray("18");
        for (int i = 0; i < v.length(); i++) {
            JSONObject o = v.getJSONObject(i);
            // Only vehicles on the same block as the stop's trip count; that trip comes from the
            // saved-stop JSON the stop was built from.
            if (o.getString("BlockID").equals(stop.getTrip().blockID)) bus(o, "Latitude", "Longitude");
        }
        // No departures are expected here: assertHeard(false) requires the expected list to be
        // empty and the receiver's list to match it.
        assertHeard(false);
    }

    @Test
    public void saltLakeCityHearsUtaStopMonitor() throws Exception {
        fetch("uta");
        long now = System.currentTimeMillis();
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                new StringReader(get("/SIRI/SIRI.svc/StopMonitor?stopid=18061&filterroute=18&minutesout=30"))));
        // Each EstimatedDepartureTime is taken as seconds from now, so 90 gives now + 90,000 ms.
        NodeList seconds = xml.getElementsByTagName("EstimatedDepartureTime");
        // Latitude and Longitude nodes are paired with departures by index, so the answer must
        // list one of each per departure, in the same order.
        NodeList lat = xml.getElementsByTagName("Latitude"), lon = xml.getElementsByTagName("Longitude");
        for (int i = 0; i < seconds.getLength(); i++) {
            times.add(now + Long.parseLong(seconds.item(i).getTextContent()) * 1000);
            double[] at = {Double.parseDouble(lat.item(i).getTextContent()), Double.parseDouble(lon.item(i).getTextContent())};
            // A zero latitude marks a departure with no vehicle position.
            if (at[0] != 0) buses.add(at);
        }
        assertHeard(true);
    }
}

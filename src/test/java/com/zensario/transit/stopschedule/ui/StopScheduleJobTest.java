/*
 * Runs the stop and trip schedule screens against the local server in a paused looper, reaching
 * them as a user does through the splash and the nearby list. Expected values are read from the
 * same server with plain GET requests, so the assertions follow whatever data it serves.
 * openFirstNearbyStop sets up the server, the location and the clock before any activity is built.
 * Every wait goes through AppRun.idleUntil, because replies only land as the looper advances. The
 * last test swaps in its own LocalHttp and restores the shared server in finally.
 */
package com.zensario.transit.stopschedule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.network.LocalHttp;
import com.zensario.transit.splashscreen.SplashActivity;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/**
 * The stop schedule and the trip schedule as a user reaches them: a stop in the nearby
 * list, then a departure in its schedule; and the rules the stop schedule rests on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StopScheduleJobTest {

    private static RecyclerView list(android.app.Activity a) {
        return a.findViewById(android.R.id.list);
    }

    /**
     * A list counts as shown only once rows have been created. The adapter's item count alone can
     * be above zero before that.
     */
    private static boolean shown(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    /**
     * Reads the whole body as one string, because the \A delimiter matches only at the start of
     * input. An empty body makes next throw NoSuchElementException.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(AppRun.server().baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The start, the nearby screen, and a click on its first row: the stop schedule it opens. */
    private static StopsScheduleActivity openFirstNearbyStop() throws Exception {
        // Server, location and noonInCity are all set before the splash is built, so the first
        // screens start with them in place.
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        AppRun.noonInCity();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        android.app.Activity nearby = AppRun.next(splash);
        final RecyclerView rows = list(nearby);
        assertTrue(AppRun.idleUntil(() -> shown(rows), 10000));
        // Clicking needs a created row view, which is why shown also waits on getChildCount.
        rows.getChildAt(0).performClick();
        StopsScheduleActivity schedule = AppRun.next(nearby);
        assertNotNull(schedule);
        return schedule;
    }

    /**
     * Gets the map asynchronously from the fragment tagged map inside R.id.fragment and waits up
     * to two seconds for it. It returns null if the callback has not arrived by then.
     */
    private static GoogleMap map(StopsScheduleActivity a) throws Exception {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) f.getChildFragmentManager().findFragmentByTag("map")).getMapAsync(m -> map[0] = m);
        AppRun.idleUntil(() -> map[0] != null, 2000);
        return map[0];
    }

    @Test
    public void nearbyStopShowsDeparturesRealtimeRouteLineAndBookmarks() throws Exception {
        final StopsScheduleActivity a = openFirstNearbyStop();
        final StopModel stop = a.presenter.getStop();
        final RecyclerView rows = list(a);
        final View empty = a.findViewById(R.id.emptyRootView);
        assertTrue(AppRun.idleUntil(() -> shown(rows) || empty.getVisibility() == View.VISIBLE, 10000));

        // The expected schedule is queried with the stop's route number, id and direction, the
        // same values the screen was opened with.
        JSONArray sched = new JSONObject(get("/api/stoptimes?route=" + stop.routeNumber() + "&stop_id="
                + stop.stopid() + "&direction=" + stop.direction())).getJSONArray("times");
        JSONArray rt = new JSONArray(get("/NexTrip/" + stop.stopid() + "?format=Json"));
        int rtTimes = 0, vehicles = 0;
        // Counts this route's realtime departures and those with a vehicle. A latitude of 0 means
        // no position, the same rule FetcherTest expects of the fetcher.
        for (int i = 0; i < rt.length(); i++) {
            JSONObject d = rt.getJSONObject(i);
            if (!d.getString("Route").equals(stop.routeNumber())) continue;
            rtTimes++;
            if (d.getDouble("VehicleLatitude") != 0) vehicles++;
        }
        // The realtime overlay arrives after the schedule: each row then carries an on-time mark.
        final boolean withRt = rtTimes > 0 && sched.length() > 0;
        // If either list is empty no mark can appear, so withRt false makes the wait end at once.
        // The wait's result is not asserted; the check below compares withRt with the text.
        AppRun.idleUntil(() -> !withRt || AppRun.texts(rows).contains("On time"), 5000);
        String shownText = AppRun.texts(a.getWindow().getDecorView());
        System.out.println("== stop schedule:\n" + shownText);

        // There is one row per scheduled time, and the empty message appears only when the
        // schedule is empty.
        assertEquals(sched.length(), rows.getAdapter().getItemCount());
        assertEquals(sched.length() == 0, shownText.contains(a.getString(R.string.emptyStopSched_Message)));
        // The header separates the stop part from the route part with five spaces.
        assertTrue(shownText.contains("Stop " + stop.stopid() + "     Route " + stop.routeNumber()));
        assertEquals(withRt, AppRun.texts(rows).contains("On time"));

        // The stop's marker, then one marker per vehicle NexTrip places on this route.
        final GoogleMap map = map(a);
        final int buses = vehicles;
        // Marker 0 is the stop, so the marker count minus one must equal the vehicles counted
        // above. A single polyline with at least two points must draw the route.
        AppRun.idleUntil(() -> map.getMarkers().size() - 1 == buses, 3000);
        assertEquals(stop.name(), map.getMarkers().get(0).getTitle());
        assertEquals(vehicles, map.getMarkers().size() - 1);
        assertEquals(1, map.getPolylines().size());
        assertTrue(map.getPolylines().get(0).getPoints().size() > 1);

        // Menu item 201 must bookmark the stop, and the presenter's flag turns true once that
        // completes.
        a.onOptionsItemSelected(new RoboMenuItem(201));
        assertTrue(AppRun.idleUntil(() -> a.presenter.isBookmarked(), 5000));
    }

    @Test
    public void departureOpensItsTripAndReverseTogglesDirection() throws Exception {
        final StopsScheduleActivity a = openFirstNearbyStop();
        final RecyclerView rows = list(a);
        assertTrue(AppRun.idleUntil(() -> shown(rows), 10000));
        // Clicking the first departure opens that trip's schedule.
        rows.getChildAt(0).performClick();
        final CourseScheduleActivity trip = AppRun.next(a);
        final RecyclerView stops = list(trip);
        assertTrue(AppRun.idleUntil(() -> shown(stops), 10000));
        String forward = AppRun.texts(stops);
        System.out.println("== trip:\n" + forward);
        // The trip passes the clicked stop at the departure clicked (the row's last text).
        String[] row = AppRun.texts(rows.getChildAt(0)).trim().split("\n");
        // Stop name and time are matched as consecutive lines, so a time shown next to another
        // stop does not count.
        assertTrue(forward.contains(a.presenter.getStopName() + "\n" + row[row.length - 1] + "\n"));

        // The swap button sits in the trip list's first row. One press must change the list, and a
        // second must bring back exactly the forward text.
        stops.getChildAt(0).findViewById(R.id.swapDirectionButton).performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(stops).equals(forward), 10000));
        System.out.println("== reverse:\n" + AppRun.texts(stops));

        stops.getChildAt(0).findViewById(R.id.swapDirectionButton).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(stops).equals(forward), 10000));
    }

    @Test
    public void emptyDayShowsMessageRefreshAsksAgainAndPlannerStopAsksGoogleSchedule() throws Exception {
        // Tomorrow's date in America/Chicago is used to read a day for stop 18102 from the shared
        // server. The first of its times is kept; get(0) throws if the day has none.
        String tomorrow = java.time.LocalDate.now(java.time.ZoneId.of("America/Chicago")).plusDays(1).toString();
        JSONObject day = new JSONObject(get("/api/stoptimes?route=18&stop_id=18102&date=" + tomorrow + "&time=12:00"));
        JSONArray one = new JSONArray().put(day.getJSONArray("times").get(0));
        // A private server answering OK with no times replaces the shared one for the screen.
        LocalHttp http = new LocalHttp();
        http.body = "{\"response\":{\"status\":\"OK\"},\"times\":[]}";
        System.setProperty("transit.server", http.baseUrl());
        try {
            // The stop is built directly and opened with false, skipping the nearby list.
            StopModel stop = new StopModel.Builder().setStopid("18102").setName("Nicollet Mall & 5th St")
                    .setRouteNumber("18").setRouteId("18").setDirection("S").setHeadsign("American Blvd")
                    .setLat(44.9792).setLon(-93.2716).setRgb(0x0053A0).setTripId("").setTtEol("").build();
            final StopsScheduleActivity a = Robolectric.buildActivity(StopsScheduleActivity.class,
                    StopsScheduleActivity.getCallingIntent(RuntimeEnvironment.getApplication(), stop, false)).setup().get();
            final RecyclerView rows = list(a);
            final View empty = a.findViewById(R.id.emptyRootView);
            assertTrue(AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
            assertTrue(AppRun.texts(empty).contains(a.getString(R.string.emptyStopSched_Message)));
            // The empty schedule came from a stoptimes request.
            assertTrue(http.requests.toString().contains("/api/stoptimes?"));

            // The realtime refresh asks the server again every 30 seconds.
            http.body = day.put("times", one).toString();
            // Idling 31 seconds of looper time passes the 30-second refresh, after which the list
            // must show exactly the one time now served.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertTrue(AppRun.idleUntil(() -> shown(rows), 10000));
            assertEquals(1, rows.getAdapter().getItemCount());

            // Clearing requests lets the next activity's requests be checked on their own.
            http.requests.clear();
            // This stop has no id, route id or direction and is opened with true. It must ask
            // gstoptimes and never stoptimes.
            StopModel gStop = new StopModel.Builder().setName("Nicollet Mall & 5th St").setRouteNumber("18")
                    .setHeadsign("American Blvd").setLat(44.9792).setLon(-93.2716).setTripId("").setTtEol("").build();
            Robolectric.buildActivity(StopsScheduleActivity.class,
                    StopsScheduleActivity.getCallingIntent(RuntimeEnvironment.getApplication(), gStop, true)).setup();
            assertTrue(AppRun.idleUntil(() -> http.requests.toString().contains("/api/gstoptimes?"), 10000));
            assertTrue(!http.requests.toString().contains("/api/stoptimes?"));
        } finally {
            // Restores the shared server property and stops the private server, even if an
            // assertion failed.
            AppRun.server();
            http.stop();
        }
    }
}

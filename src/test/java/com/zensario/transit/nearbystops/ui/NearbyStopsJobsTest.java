/*
 * Robolectric tests that start the app from the splash against the StubServer and work the
 * nearby-stops screen. They cover switching transit pages from the drawer, reversing direction,
 * long-pressing the map, finding the device again, an area with no stops and waiting for a first
 * position. They also cover bookmarking and unbookmarking across sessions, and the saved-items
 * list with trips saved through the app's own use case. start() and open() build fresh activities
 * and store the screen's activity, map and list in fields, which the helpers then read. Assertions
 * poll with idleUntil because results arrive from pool threads and the server.
 */
package com.zensario.transit.nearbystops.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.SavedDirections;
import com.zensario.transit.internal.components.ApplicationComponent;
import com.zensario.transit.splashscreen.SplashActivity;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.SaveDirectionRequest;
import com.zensario.transit.tripplanner.model.TripPlace;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.TripPlannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: nearby stops (types, long press, find-me, reverse, empty),
 * bookmarks, and the saved items with a saved trip.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NearbyStopsJobsTest {

    /** The device: Nicollet Ave & Grant St, off the city centre. */
    private static final double LAT = 44.9700, LON = -93.2775;

    /**
     * Replaced by each open() call, so the helpers always read the newest screen.
     */
    private NearbyStopsActivity activity;
    /**
     * Assigned by the getMapAsync callback, and null until that callback has run.
     */
    private GoogleMap map;
    private RecyclerView list;

    /**
     * Runs before each test. The server starts only once per run, but the device position is set
     * again every time.
     */
    @Before
    public void device() throws Exception {
        AppRun.server();
        AppRun.deviceAt(LAT, LON);
    }

    /** Starts the app from the splash and waits for the nearby rows. */
    private void start() throws Exception {
        open();
        // Waits for row text that only appears once the nearby stops have loaded.
        assertTrue(AppRun.idleUntil(() -> shows("Next departure"), 10000));
    }

    private void open() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        activity = AppRun.next(splash);
        // The nearby screen's fragment holds the map as a child fragment tagged map.
        NearbyStopsFragment fragment = (NearbyStopsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"))
                .getMapAsync(m -> map = m);
        // The stop list is the RecyclerView with the framework's list id.
        list = activity.findViewById(android.R.id.list);
    }

    private boolean shows(String text) {
        // Searches only the text under the fragment, so text outside it is ignored.
        return AppRun.texts(activity.findViewById(R.id.fragment)).contains(text);
    }

    private String markers() {
        StringBuilder out = new StringBuilder();
        // One line per marker, in the form title / snippet, so a test can look for a stop name
        // together with its snippet.
        for (Marker m : map.getMarkers()) out.append(m.getTitle()).append(" / ").append(m.getSnippet()).append('\n');
        return out.toString();
    }

    private void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    private void longPress(double lat, double lon) {
        // Centres the camera on the point at zoom 16 before long-clicking the map fragment's view.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16));
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager()
                .findFragmentByTag("map").getView().performLongClick();
    }

    private String icon(int row) {
        // row is an index among the list's attached child views, not an adapter position.
        ImageView saved = list.getChildAt(row).findViewById(R.id.savedStop);
        // Names the drawable by the resource it was created from, for example the filled or the
        // outline bookmark icon.
        return activity.getResources().getResourceEntryName(shadowOf(saved.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nearbyStopsPerTypeLongPressFindMeReverseAndEmpty() throws Exception {
        start();
        // Bus page: route 6 and 18 stops near the device, on the map and in the list.
        assertTrue(markers().contains("Nicollet Ave & Grant St / American Blvd"));
        assertTrue(AppRun.texts(list).contains("Hennepin Ave & 12th St"));
        assertEquals(1, map.getCircles().size());

        drawer(0); // Light Rail
        assertTrue(AppRun.idleUntil(() -> markers().contains("Nicollet Mall Station"), 10000));
        assertFalse(markers().contains("Grant St"));
        // Each station shows both ways of both lines; reversed, one way of each line is left.
        final int both = map.getMarkers().size() - 1;
        list.findViewById(R.id.swapDirectionButton).performClick();
        // Once reversed, each line keeps only one direction, so the stop markers halve. For
        // example, 8 stop markers become 4, and 2 * 4 == 8.
        assertTrue(AppRun.idleUntil(() -> 2 * (map.getMarkers().size() - 1) == both, 10000));
        assertTrue(markers().contains("Target Field Station"));

        drawer(3); // Bus
        assertTrue(AppRun.idleUntil(() -> markers().contains("Grant St"), 10000));
        // A long press moves the search to that point: the new area's stops appear and the
        // device's stops go.
        longPress(44.9484, -93.2625);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("Lake St & Chicago Ave"), 10000));
        assertFalse(markers().contains("Grant St"));

        // Find-me brings the search back to the device's position.
        activity.findViewById(R.id.find_my_location_action).performClick();
        assertTrue(AppRun.idleUntil(() -> markers().contains("Grant St"), 10000));
        assertFalse(AppRun.texts(list).contains("Lake St"));

        longPress(45.2, -93.6); // inside the city bounds, no stop within reach
        assertTrue(AppRun.idleUntil(() -> shows(activity.getString(R.string.nostops_sorry)), 10000));
        assertEquals(1, map.getMarkers().size()); // the pin alone
    }

    @Test
    public void findMeBeforeAnyFixWaitsForTheFirstFix() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known location on either provider, find-me has no position to use yet.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        open();
        activity.findViewById(R.id.find_my_location_action).performClick();
        // The position arrives only after the click. deviceAt delivers it to listeners, and the
        // device's stops then appear on the map.
        AppRun.deviceAt(LAT, LON);
        assertTrue(AppRun.idleUntil(() -> markers().contains("Grant St"), 10000));
    }

    @Test
    public void bookmarkIsStoredAndUnbookmarkAsksFirst() throws Exception {
        start();
        // The first row starts unbookmarked, and clicking its icon stores it.
        assertEquals("ic_bookmark_border_black_24dp", icon(0));
        list.getChildAt(0).findViewById(R.id.savedStop).performClick();
        assertTrue(AppRun.idleUntil(() -> "ic_bookmark_black_24dp".equals(icon(0)), 5000));

        start(); // a new session reads the bookmark back from the database
        assertTrue(AppRun.idleUntil(() -> "ic_bookmark_black_24dp".equals(icon(0)), 5000));
        // Only the tapped stop was stored, so the second row keeps the outline icon.
        assertEquals("ic_bookmark_border_black_24dp", icon(1));

        list.getChildAt(0).findViewById(R.id.savedStop).performClick();
        // Unbookmarking opens a confirmation first, and the latest dialog is that confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ic_bookmark_black_24dp", icon(0)); // nothing removed before the answer
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.idleUntil(() -> "ic_bookmark_border_black_24dp".equals(icon(0)), 5000));

        start();
        // done never answers true, so this line only runs the looper for a second, letting any
        // late bookmark state show before the check.
        AppRun.idleUntil(() -> false, 1000);
        assertEquals("ic_bookmark_border_black_24dp", icon(0));
    }

    /** Plans a trip from one point to another and saves it as the planner does, until it is stored. */
    private void save(ApplicationComponent app, String from, String to) throws Exception {
        // Both places are given as lat,lng text with the LATLNG kind. toBlocking().first() waits
        // for the server's answer.
        DirectionResults trip = app.provideBaseApi().getDirections(new TripPlanRequest(null,
                new TripPlace(from, from, TripPlace.LATLNG), new TripPlace(to, to, TripPlace.LATLNG))).toBlocking().first();
        // Uses the same use case and the app's own executor and post-execution thread. A plain
        // DefaultSubscriber is passed, so the test waits on the repository rather than on the
        // result.
        new SavedDirections(app.threadExecutor(), app.postExecutionThread(), app.gDirectionRepo())
                .execute(new DefaultSubscriber<Boolean>(), new SaveDirectionRequest(trip, "put"));
        // Polls the stored directions until they contain this trip, which depends on
        // DirectionResults equality.
        assertTrue(AppRun.idleUntil(() -> app.gDirectionRepo().get().toBlocking().first().contains(trip), 5000));
    }

    @Test
    public void savedItemsListBookmarksWithServerTimesAndTripsThatOpenThePlanner() throws Exception {
        start();
        // Bookmarks the first nearby stop and keeps its title, so the stop can be found in the
        // saved list later.
        list.getChildAt(0).findViewById(R.id.savedStop).performClick();
        assertTrue(AppRun.idleUntil(() -> "ic_bookmark_black_24dp".equals(icon(0)), 5000));
        String stop = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.stopTitle)).getText().toString();

        // Trips planned and saved through the app's own joins: route 18 down Nicollet, then a short
        // walk answered with walking only, whose leg has no departure or arrival time.
        ApplicationComponent app = ((TransitTracker) activity.getApplication()).getApplicationComponent();
        save(app, "44.9792,-93.2716", "44.9485,-93.2781");
        save(app, "44.9690,-93.2830", "44.9700,-93.2830");

        start(); // bookmarks from the database carry no time until the server's saved-stops answer
        assertTrue(AppRun.idleUntil(() -> "ic_bookmark_black_24dp".equals(icon(0)), 5000));
        // Opens the saved-items page from the drawer.
        drawer(101);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains(activity.getString(R.string.savedTripsTitle)), 10000));
        assertTrue(AppRun.texts(list).contains("18"));
        // The saved list is drawn with the stored bookmarks first and again, from its top, with the
        // server's times.
        assertTrue(AppRun.idleUntil(() -> {
            // Scrolling brings a later row among the attached views, because texts() only sees
            // rows that are laid out.
            list.scrollToPosition(1);
            return AppRun.texts(list).contains("walking:  1 minute");
        }, 5000));
        assertTrue(AppRun.idleUntil(() -> {
            list.scrollToPosition(2);
            return AppRun.texts(list).contains(stop + "\n") && AppRun.texts(list).contains("Next departure");
        }, 5000));

        list.scrollToPosition(0);
        // The first row may not be bound straight after scrolling, so the test waits for its view
        // holder before clicking it.
        assertTrue(AppRun.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a saved trip starts the planner, which then lists that trip's stops.
        Activity planner = AppRun.next(activity);
        assertTrue(planner instanceof TripPlannerActivity);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(planner.getWindow().getDecorView())
                .contains("Nicollet Ave & Lake St W"), 10000));

        // Leaving the saved list for a page not fetched yet shows that page's stops.
        drawer(0); // Light Rail
        // Switching to a page that was never fetched triggers a fetch, and the saved-items title
        // leaves the list.
        assertTrue(AppRun.idleUntil(() -> markers().contains("Nicollet Mall Station"), 10000));
        assertFalse(AppRun.texts(list).contains(activity.getString(R.string.savedTripsTitle)));
    }
}

/*
 * Runs the app from the splash screen with the device at a fixed position, opens the park-and-ride
 * screen from the nearby-stops screen's drawer, and checks it end to end. Each screen is reached
 * by building the activity that the previous one started, so the steps must run in order. The test
 * waits for the lot list to fill, checks that the cached signature now matches the server's, and
 * reads the rows and map markers. It then opens a lot's nearby stops and leaves both screens.
 */
package com.zensario.transit.parkride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.internal.components.ApplicationComponent;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.splashscreen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's park-and-ride entry, from the app's start, on the stand-in server's lots.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParkRideTest {

    @Test
    public void drawerEntryFetchesStaleDataShowsTheLotsAndALotOpensNearbyStopsThere() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        Activity nearby = AppRun.next(splash);
        ApplicationComponent app = ((TransitTracker) nearby.getApplication()).getApplicationComponent();
        // Precondition for the fetch check below: no signature is cached, so the park-and-ride
        // screen must see its search data as stale.
        assertFalse(app.publicTransitCache().isMD5Cached());

        ((NavigationView) nearby.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(102, 0);
        // The menu action above only starts the screen; next builds and resumes it from the intent
        // that was started.
        ParkRideActivity park = AppRun.next(nearby);
        final RecyclerView list = park.findViewById(android.R.id.list);
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 3, 15000));
        // The stale (missing) signature made the screen fetch the search data under the server's md5.
        assertEquals(app.provideBaseApi().fetchSearchMd5().toBlocking().single(),
                app.publicTransitCache().getCacheMD5Sig());

        // Without an exact measure and layout the RecyclerView creates no row views, so texts
        // would be empty and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // texts walks visible TextViews depth first, so the header comes first, then each row's
        // badge, name and address in list order.
        assertEquals("Park and Ride\nP\nFort Snelling Station Park & Ride\nHiawatha Ave & Hwy 5, Fort Snelling\n"
                + "P\nMall of America Transit Ramp\nLindau Ln & 30th Ave S, Bloomington\n"
                + "P\nI-35W & 46th St Park & Ride\n46th St W & I-35W, Minneapolis\n", AppRun.texts(list));

        Fragment fragment = park.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The map comes back through a callback; a one-element array lets the lambda store it,
        // since captured locals must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map")).getMapAsync(m -> map[0] = m);
        assertTrue(AppRun.idleUntil(() -> map[0] != null, 2000));
        List<String> markers = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // Markers come out in the list's order; Double's toString drops trailing zeros, so 44.9200
        // prints as 44.92.
        assertEquals("[Fort Snelling Station Park & Ride 44.8933,-93.1992, Mall of America Transit Ramp 44.8548,-93.2395, "
                + "I-35W & 46th St Park & Ride 44.92,-93.286]", markers.toString());

        // Position 1 is the Mall of America ramp; the stop name awaited next only appears once
        // nearby stops are loaded around that lot.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final NearbyStopsActivity there = AppRun.next(park);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(there.getWindow().getDecorView()).contains("American Blvd"), 10000));

        // Leaving both screens, their failed ads ask for no new ones.
        AppRun.leave(there);
        // leave only works on screens built by next, since it removes and winds down the
        // controller that next stored.
        AppRun.leave(park);
    }
}

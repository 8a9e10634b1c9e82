/*
 * Drives the search screen end to end in a paused looper. AppRun starts the local server and
 * places the device, the splash finishes into the nearby screen, and the menu's search item opens
 * SearchActivity. Each step waits with AppRun.idleUntil on the page's text, because downloads only
 * complete as the looper is advanced. Later steps depend on earlier ones: the data must be fetched
 * before routes show, and typed text must bring up stops before their rows can be clicked.
 */
package com.zensario.transit.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.internal.components.ApplicationComponent;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.splashscreen.SplashActivity;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The search screen from the main screen's menu, on the search data it downloads from the
 * server under its md5.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchJobTest {

    @Test
    public void searchFetchesItsDataShowsRoutesThenStopsAndOpensTheirScreens() throws Exception {
        // server comes first, so every request the app makes goes to the local server. deviceAt
        // fixes the location the nearby screen starts from.
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to ten seconds of idling for the splash to finish, then takes the activity it
        // started.
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        final Activity nearby = AppRun.next(splash);
        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        final SearchActivity search = AppRun.next(nearby);
        final ViewGroup page = search.findViewById(R.id.container);
        // A fresh install has no search data: its empty view fetches it under the server's md5.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("No routes or stops match"), 5000));
        // The pager keeps several pages as children. Only the one whose empty view is visible is
        // clicked, and the loop stops after one click, so the fetch starts only once.
        for (int i = 0; i < page.getChildCount(); i++) {
            View empty = page.getChildAt(i).findViewById(R.id.emptyRootView);
            if (empty.getVisibility() == View.VISIBLE) {
                empty.performClick();
                break;
            }
        }
        // The bus page: routes only until two characters are typed.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("Routes"), 10000));
        // The md5 kept by the cache must equal the one the server reports, read synchronously
        // through toBlocking. This shows the download was stored under that signature.
        ApplicationComponent app = ((TransitTracker) search.getApplication()).getApplicationComponent();
        assertEquals(app.provideBaseApi().fetchSearchMd5().toBlocking().single(),
                app.publicTransitCache().getCacheMD5Sig());
        String routes = AppRun.texts(page);
        // With nothing typed there is no Stops section. Route 18 shows its number and its name on
        // separate lines.
        assertFalse(routes, routes.contains("Stops"));
        assertTrue(routes, routes.contains("18\nNicollet Ave\n"));
        // Setting two characters in the search field crosses the threshold at which stops are
        // added to the routes.
        search.<android.widget.TextView>findViewById(R.id.firstTextLine).setText("Ni");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("Stops"), 5000));
        assertTrue(AppRun.texts(page).contains("Nicollet Ave & 66th St"));
        // A stop opens the nearby-stops screen there, a route its route schedule.
        RecyclerView list = rows(search);
        // The stop row must start the nearby screen with a NearbySearch extra and transit type 3.
        // The route row must start the course schedule with a trip of type 3.
        click(list, "Stops");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NearbyStopsActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("NearbySearch"));
        assertEquals(3, next.getIntExtra("searchTransitType", -1));
        click(list, "Routes");
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((CourseParcelable) next.getParcelableExtra("trip")).getType());
    }

    /**
     * Returns the list of the first page that has rows, or null if none has. With null, click then
     * fails on measure.
     */
    private static RecyclerView rows(SearchActivity search) {
        androidx.viewpager.widget.ViewPager pager = search.findViewById(R.id.container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            RecyclerView r = v.findViewById(android.R.id.list);
            if (r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0) return r;
        }
        return null;
    }

    /**
     * Measures and lays out the list at a fixed 1000 by 4000 size so the RecyclerView creates
     * child rows. It then clicks the first row whose text starts with the section name, and clicks
     * nothing if no row matches.
     */
    private static void click(RecyclerView list, String section) {
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).startsWith(section)) {
                row.performClick();
                return;
            }
        }
    }
}

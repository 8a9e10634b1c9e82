package com.zensario.transit.tripschedule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensario.transit.AppRun;
import com.zensario.transit.Navigator;
import com.zensario.transit.R;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.stopschedule.ui.StopsScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The route schedule as a user reaches it: a route picked in search opens its stops in one
 * direction, swap shows the other direction, and a stop opens its schedule; offline, its error.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouteScheduleJobTest {

    private static boolean shown(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 1;
    }

    /** The first stop's name: the texts of the row after the header. */
    private static String firstStop(RecyclerView list) {
        return AppRun.texts(list.getChildAt(1)).split("\n")[0];
    }

    @Test
    public void routeShowsStopsSwapsDirectionAndOpensAStop() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        // The search screen opens a route this way, with the CourseParcelable it builds for a
        // route row: type, name, first direction, number.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new Navigator().navigateToTripSchedule(host, new CourseParcelable(3, "Nicollet Ave", "N", "18"));
        final CourseScheduleActivity route = AppRun.next(host);
        final RecyclerView list = route.findViewById(android.R.id.list);
        assertTrue(AppRun.idleUntil(() -> shown(list), 10000));
        final String north = AppRun.texts(list);
        System.out.println("== route 18 N:\n" + north);
        // Direction N runs from American Blvd to downtown.
        assertEquals("American Blvd & Nicollet Ave", firstStop(list));

        list.getChildAt(0).findViewById(R.id.swapDirectionButton).performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(list).equals(north), 10000));
        System.out.println("== route 18 S:\n" + AppRun.texts(list));
        assertEquals("Nicollet Mall & 5th St", firstStop(list));

        list.getChildAt(2).performClick();
        StopsScheduleActivity stop = AppRun.next(route);
        assertNotNull(stop);
        assertEquals("Nicollet Mall & 8th St", stop.getSupportActionBar().getTitle());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(stop.getWindow().getDecorView())
                .contains("Stop 18092     Route 18"), 10000));

        // Leaving both screens, their failed ads ask for no new ones.
        AppRun.leave(stop);
        AppRun.leave(route);
    }

    @Test
    public void offlineTheRouteShowsItsErrorAndATapRetries() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new Navigator().navigateToTripSchedule(host, new CourseParcelable(3, "Nicollet Ave", "N", "18"));
        final CourseScheduleActivity route = AppRun.next(host);
        final View error = route.findViewById(R.id.errorRootView);
        assertTrue(AppRun.idleUntil(() -> error.getVisibility() == View.VISIBLE, 5000));

        shadowOf(network).setActiveNetworkInfo(online);
        error.performClick();
        final RecyclerView list = route.findViewById(android.R.id.list);
        assertTrue(AppRun.idleUntil(() -> shown(list), 10000));
    }
}

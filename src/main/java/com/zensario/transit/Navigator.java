/*
 * Turns each navigation request into a startActivity call: the app's own screens get the Intent
 * their activity's getCallingIntent builds, while links and e-mail go out as implicit intents for
 * other apps. Every method checks the context first and silently does nothing when it is null, so
 * callers may pass a context that has gone away.
 */
package com.zensario.transit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.parkride.ParkRideActivity;
import com.zensario.transit.search.SearchActivity;
import com.zensario.transit.stopschedule.ui.StopsScheduleActivity;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.ui.TripPlannerActivity;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity;

/**
 * Opens the app's screens, and the outside apps for links and e-mail. One instance lives in the
 * application component; a null context opens nothing.
 */
public class Navigator {

    public Navigator() {
    }

    /**
     * Nearby stops centered on the device's location; the other two overloads pass a fixed point
     * instead.
     */
    public void navigateToNearbyStopsView(Context context) {
        if (context != null) {
            context.startActivity(NearbyStopsActivity.getCallingIntent(context));
        }
    }

    /**
     * Nearby stops around the given point rather than the device's location.
     */
    public void navigateToNearbyStopsView(Context context, double lat, double lon) {
        if (context != null) {
            context.startActivity(NearbyStopsActivity.getCallingIntent(context, lat, lon));
        }
    }

    /**
     * Nearby stops around the given point, on the page of the given transit type.
     */
    public void navigateToNearbyStopsView(Context context, double lat, double lon, int transitType) {
        if (context != null) {
            context.startActivity(NearbyStopsActivity.getCallingIntent(context, lat, lon, transitType));
        }
    }

    /**
     * The course to show travels to the schedule screen as a parcelable inside the intent.
     */
    public void navigateToTripSchedule(Context context, CourseParcelable courseParcelable) {
        if (context != null) {
            context.startActivity(CourseScheduleActivity.getCallingIntent(context, courseParcelable));
        }
    }

    public void navigateToSearchRoute(Context context) {
        if (context != null) {
            context.startActivity(SearchActivity.getCallingIntent(context));
        }
    }

    public void navigateToTripPlanner(Context context) {
        if (context != null) {
            context.startActivity(TripPlannerActivity.getCallingIntent(context));
        }
    }

    /**
     * Opens the planner on a saved trip's directions.
     */
    public void navigateToTripPlanner(Context context, DirectionResults directionResults) {
        // The directions travel inside the intent, so the planner opens on that trip instead of an
        // empty form.
        if (context != null) {
            context.startActivity(TripPlannerActivity.getCallingIntent(context, directionResults));
        }
    }

    public void navigateToParkRide(Context context) {
        if (context != null) {
            context.startActivity(ParkRideActivity.getCallingIntent(context));
        }
    }

    /**
     * isGStop marks a stop that came from the trip planner's directions rather than from the
     * app's own data.
     */
    public void navigateToStopSchedule(Context context, StopModel stop, boolean isGStop) {
        // isGStop is passed through unchanged; the schedule screen decides what it means.
        if (context != null) {
            context.startActivity(StopsScheduleActivity.getCallingIntent(context, stop, isGStop));
        }
    }

    /**
     * Lets another app (usually the browser) show the link.
     */
    public void navigateToUri(Context context, Uri uri) {
        if (context != null) {
            // An implicit intent: if no installed app can view the uri, startActivity throws
            // ActivityNotFoundException, which nothing here catches.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens an e-mail app with the recipients and subject filled in.
     */
    public void navigateToEmail(Context context, String[] to, String subject) {
        if (context != null) {
            // SENDTO with a bare "mailto:" uri limits the choice to e-mail apps; recipients and
            // subject go in as extras rather than in the uri, and to must be an array even for one
            // address.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            context.startActivity(intent);
        }
    }
}

/*
 * Drives the trip planner from the app's start, through the nearby-stops screen's options menu,
 * with each screen built from the intent the last one started. open is shared by both tests and
 * sets planner, which the other helpers read. screen always looks up the fragment currently in the
 * container, because the form and the directions view replace each other there. The first test
 * picks a destination, sets an arrive-by time, fetches routes, opens and saves a trip, opens a
 * stop's schedule and replans from the past searches. The second checks the messages for a missing
 * destination and for identical start and end.
 */
package com.zensario.transit.tripplanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.material.tabs.TabLayout;
import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.splashscreen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The trip planner from the main screen's menu, with the Places, directions and app
 * stand-ins answering.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripPlannerJobTest {

    /**
     * Set only by open, so every test must call open before using screen or the helpers.
     */
    private TripPlannerActivity planner;

    private View screen() {
        // Looked up on each call because the fragment in R.id.fragment is replaced by the
        // directions fragment and back, so a kept view would go stale.
        return planner.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    private void open() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        Activity nearby = AppRun.next(splash);
        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.action_tripplanner));
        planner = AppRun.next(nearby);
        final TextView start = screen().findViewById(R.id.toTextLine);
        // The field read here, toTextLine, holds the start; its text beginning with Current
        // Location shows the device position has been taken up.
        assertTrue(AppRun.idleUntil(() -> start.getText().toString().startsWith("Current Location"), 5000));
    }

    /** Types into the destination field and picks the suggestion whose name is pick. */
    private String pickDestination(String typed, String pick) throws Exception {
        TextView dest = screen().findViewById(R.id.fromTextLine);
        dest.requestFocus();
        dest.setText(typed);
        // The looper is paused, so its clock is moved 600 ms on to let work queued with a delay by
        // the typing run before the adapter is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final ListAdapter suggestions = ((android.widget.AutoCompleteTextView) dest).getAdapter();
        // More than one entry is required because Current Location is listed first, as the first
        // test asserts; a count of one means the Places answer has not arrived.
        assertTrue(AppRun.idleUntil(() -> !suggestions.isEmpty() && suggestions.getCount() > 1, 5000));
        StringBuilder names = new StringBuilder();
        int at = -1;
        for (int i = 0; i < suggestions.getCount(); i++) {
            CharSequence name = ((AutocompletePrediction) suggestions.getItem(i)).getPrimaryText(null);
            names.append(name).append('\n');
            // With duplicate names the last match is picked.
            if (pick.contentEquals(name)) at = i;
        }
        ((AdapterView.OnItemClickListener) suggestions).onItemClick(null, null, at, 0);
        // A condition that never holds makes idleUntil just run the looper for about 300 ms; its
        // false result is ignored.
        AppRun.idleUntil(() -> false, 300);
        return names.toString();
    }

    /** The form's list once it shows rows of the named adapter. */
    private RecyclerView list(final String adapter) throws Exception {
        final RecyclerView list = screen().findViewById(android.R.id.list);
        // Both the route results and the past searches use this RecyclerView, so the adapter's
        // simple class name tells which one is showing.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getAdapter().getClass().getSimpleName().equals(adapter), 8000));
        // Plain ints as measure specs carry the UNSPECIFIED mode with sizes 1000 and 3000; the
        // layout then gives the rows bounds so they get bound.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void planSaveAndOpenAStop() throws Exception {
        open();
        String suggestions = pickDestination("Mall of", "Mall of America");
        assertTrue(suggestions, suggestions.startsWith("Current Location\nMall of America\n"));
        // Arrive by 17:30 from the time dialog.
        screen().findViewById(R.id.timeSpecifyText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TabLayout) dialog.findViewById(R.id.tabs)).getTabAt(1).select();
        TimePicker time = dialog.findViewById(R.id.timePicker);
        time.setHour(17);
        time.setMinute(30);
        // 17:30 is shown as 5:30 PM, in the 12-hour form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> false, 300);
        assertEquals("Arrive by 5:30 PM", ((TextView) screen().findViewById(R.id.timeSpecifyText)).getText().toString());
        // A change that is cancelled leaves the chosen time.
        screen().findViewById(R.id.timeSpecifyText).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(18);
        // The negative button must discard the hour 18, so reopening the dialog still shows 17.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idleUntil(() -> false, 300);
        screen().findViewById(R.id.timeSpecifyText).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(17, ((TimePicker) dialog.findViewById(R.id.timePicker)).getHour());
        // Dismissed so that this dialog does not stay open over the form.
        dialog.dismiss();

        // Plans from the current location to Mall of America with the arrive-by time set above.
        planner.onOptionsItemSelected(new RoboMenuItem(R.id.action_fetchroute));
        RecyclerView routes = list("TripsAdapter");
        assertTrue(AppRun.texts(routes).contains("via: Blue Line"));
        // The first trip opens its directions in the same fragment container, replacing the form.
        routes.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idleUntil(() -> false, 500);
        Fragment directions = planner.getSupportFragmentManager().findFragmentById(R.id.fragment);
        String steps = AppRun.texts(directions.getView());
        assertTrue(steps, steps.contains("Walk\n") && steps.contains("Government Plaza Station\nMall of America\n"));
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) directions.getChildFragmentManager().findFragmentByTag("map")).getMapAsync(m -> map[0] = m);
        AppRun.idleUntil(() -> map[0] != null, 2000);
        // The trip is drawn as exactly one polyline.
        assertEquals(1, map[0].getPolylines().size());

        final TextView save = directions.getView().findViewById(R.id.saveDirection);
        save.performClick();
        // The label switching to UnSave is how the screen shows the trip was saved.
        assertTrue(AppRun.idleUntil(() -> "UnSave".contentEquals(save.getText()), 3000));
        final TransitTracker app = (TransitTracker) RuntimeEnvironment.getApplication();
        // The store writes the trip on its own thread, after the button has changed.
        assertTrue(AppRun.idleUntil(() -> app.getApplicationComponent().gDirectionRepo().get().toBlocking().single().size() == 1, 3000));

        // The transit step's stop opens its schedule as a Google stop; the route is looked up in
        // the search data the app downloads.
        SearchRepository search = app.getApplicationComponent().searchRepo();
        // Blocks until the search file for the cached md5 is downloaded; it must answer true
        // before the stop tap can find its route.
        assertTrue(search.fetchSearchFile(search.getMD5Cache().toBlocking().single()).toBlocking().single());
        android.widget.ExpandableListView list = directions.getView().findViewById(android.R.id.list);
        // Laid out tall enough that the step rows exist as children; getChildCount counts only
        // rows that have been created.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only transit steps have a stoplayout; each one found is tapped.
            View stop = list.getChildAt(i).findViewById(R.id.stoplayout);
            if (stop != null) stop.performClick();
        }
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity right
        // after still returns it.
        assertTrue(AppRun.idleUntil(() -> shadowOf(planner).peekNextStartedActivity() != null, 3000));
        Intent schedule = shadowOf(planner).getNextStartedActivity();
        // isGStop set to true marks the stop as a Google stop.
        assertTrue(schedule.getBooleanExtra("isGStop", false));
        assertEquals("Government Plaza Station", ((StopModel) schedule.getParcelableExtra("stop")).getStop().getName());

        // Back on the form the past search is listed, and picking it plans it again.
        planner.onBackPressed();
        RecyclerView past = list("DirectionSearchesAdapter");
        // The past search shows the start with a trailing space and the destination followed by
        // its address.
        assertEquals("Current Location \nMall of America 60 E Broadway, Bloomington, MN\n", AppRun.texts(past));
        past.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the past search fetches the same trip again, so the trip results return.
        assertTrue(AppRun.texts(list("TripsAdapter")).contains("via: Blue Line"));
    }

    @Test
    public void anEmptyDestinationOrTheSamePlacesShowTheirMessages() throws Exception {
        open();
        // The decor view holds the snack bar as well as the list, so texts on it sees both
        // messages.
        final View window = planner.getWindow().getDecorView();
        // No destination: the answer's INVALID_REQUEST comes back as an error, shown on the list
        // and in the snack bar with the answer's message.
        planner.onOptionsItemSelected(new RoboMenuItem(R.id.action_fetchroute));
        // No destination was picked, so the request goes out without one; the list's error and the
        // answer's message both appear.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(window).contains(
                planner.getString(R.string.noroutes_error)), 5000));
        assertTrue(AppRun.texts(window).contains("Missing the 'origin' or 'destination' parameter."));
        // The current location as destination too: no request, the planner's own message.
        pickDestination("Mall", "Current Location");
        planner.onOptionsItemSelected(new RoboMenuItem(R.id.action_fetchroute));
        // This message comes from the planner itself, since no request is made.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen()).contains(
                "Your start and end location are the same."), 5000));
    }
}

/*
 * Round-trips what the file caches keep through GsonSerializer, FileManager and the cache
 * runnables. The first test maps a directions JSON with TripPlanJsonMapper, checks fields that are
 * present and absent, writes the result with CacheOverwriter, reads it back and compares it by
 * equals, then repeats the comparison through a Parcel. The others check that a missing file reads
 * as an empty string that gives null or an empty list, how the writer, overwriter and clearer
 * treat an existing file, and what preferences return when nothing is stored.
 */
package com.zensario.transit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.Leg;
import com.zensario.transit.tripplanner.model.Step;
import com.zensario.transit.tripplanner.model.TripPlace;
import com.zensario.transit.tripplanner.model.mapper.TripPlanJsonMapper;
import com.zensario.transit.utils.io.CacheFileClearer;
import com.zensario.transit.utils.io.CacheOverwriter;
import com.zensario.transit.utils.io.CacheWriter;
import com.zensario.transit.utils.io.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * What the file caches store, read back the way they read it.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonSerializerTest {

    /**
     * One route with one leg and one transit step; the leg has a departure_time but no
     * arrival_time, and the step has no nested steps, so absent fields are checked as well as
     * present ones.
     */
    private static final String DIRECTIONS = "{\"geocoded_waypoints\":[{\"geocoder_status\":\"OK\",\"place_id\":\"p1\"}],"
            + "\"routes\":[{\"bounds\":{\"northeast\":{\"lat\":45.0,\"lng\":-93.2},\"southwest\":{\"lat\":44.9,\"lng\":-93.3}},"
            + "\"overview_polyline\":{\"points\":\"_p~iF~ps|U\"},\"legs\":[{\"start_address\":\"A\",\"end_address\":\"B\","
            + "\"end_location\":{\"lat\":45.0,\"lng\":-93.2},\"departure_time\":{\"text\":\"7:05am\",\"value\":1709643900},"
            + "\"duration\":{\"text\":\"20 mins\",\"value\":1200},\"steps\":[{\"travel_mode\":\"TRANSIT\","
            + "\"html_instructions\":\"Bus towards Downtown\",\"polyline\":{\"points\":\"_ulLnnqC\"},"
            + "\"transit_details\":{\"headsign\":\"Downtown\",\"num_stops\":7,\"departure_stop\":{\"name\":\"5th St\","
            + "\"location\":{\"lat\":44.95,\"lng\":-93.25}},\"line\":{\"short_name\":\"18\",\"color\":\"#0053a0\","
            + "\"vehicle\":{\"type\":\"BUS\"}}}}]}]}],\"status\":\"OK\"}";

    @Test
    public void directionResultsComeBackEqualFromFileAndParcel() throws Exception {
        DirectionResults results = new TripPlanJsonMapper().transform(DIRECTIONS);
        Leg leg = results.getRouteList().get(0).getLegList().get(0);
        Step step = leg.getStepList().get(0);
        // The departure value comes back as a String, not a number.
        assertEquals("1709643900", leg.getDepartureTime().getValue());
        assertNull(leg.getArrivalTime());
        assertEquals(7, step.getTransitDetail().getNumberOfStops());
        assertEquals("BUS", step.getTransitDetail().getLine().getVehicle().getType());
        // A delta of 0 is used because the coordinates are copied from the JSON, not computed.
        assertEquals(-93.25, step.getTransitDetail().getDepartureStopPoint().getLocation().getLongitude(), 0);
        assertEquals("Bus towards Downtown", step.getHtmlInstruction());
        assertNull(step.getStepList());
        assertEquals(45.0, results.getRouteList().get(0).getBound().getNortheast().getLatitude(), 0);

        GsonSerializer serializer = new GsonSerializer();
        FileManager files = new FileManager();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "directionResults_");
        // run() is called directly, so the file is written on this thread before it is read.
        new CacheOverwriter(files, file, serializer.serializeDirectionResults(Collections.singletonList(results))).run();
        List<DirectionResults> read = serializer.deserializeDirectionResults(files.readFileContent(file));
        // Comparing whole lists requires DirectionResults and every type it holds to define equals
        // on their fields.
        assertEquals(Collections.singletonList(results), read);
        // A fixed-size or read-only list would throw here, so the list read must be modifiable.
        read.remove(0); // the caches edit the list they read

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(results, 0);
        // Rewinds the parcel; without it the read would start after the written data.
        parcel.setDataPosition(0);
        assertEquals(results, parcel.readParcelable(DirectionResults.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void missingOrEmptyFilesReadAsNothing() {
        GsonSerializer serializer = new GsonSerializer();
        FileManager files = new FileManager();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "settings_");
        // The file must be absent at the start, so the next line reads a missing file.
        assertFalse(files.exists(file));
        assertEquals("", files.readFileContent(file));
        // Empty text gives null for settings but an empty list for trip plans.
        assertNull(serializer.deserializeSettings(""));
        List<TripPlanEntity> plans = serializer.deserializeTripPlans("");
        assertTrue(plans.isEmpty());
        // Adding to the list shows it is modifiable, and gives the round trip below one plan to
        // carry.
        plans.add(new TripPlanEntity(new TripPlace("a", "A", 0), new TripPlace("b", "B", 0)));
        assertEquals(plans, serializer.deserializeTripPlans(serializer.serializeTripPlans(plans)));
    }

    @Test
    public void writerKeepsAnExistingFileOverwriterReplacesItClearerDeletesIt() {
        FileManager files = new FileManager();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "settings_");
        new CacheWriter(files, file, "first").run();
        new CacheWriter(files, file, "second").run();
        // CacheWriter leaves an existing file as it is, so the second write is lost.
        assertEquals("first", files.readFileContent(file));
        new CacheOverwriter(files, file, "third").run();
        assertEquals("third", files.readFileContent(file));
        // Deleting needs no FileManager; the clearer is given only the file.
        new CacheFileClearer(file).run();
        assertFalse(files.exists(file));
    }

    @Test
    public void preferencesTellUnsetFromStored() {
        FileManager files = new FileManager();
        Context context = RuntimeEnvironment.getApplication();
        // An unset int reads as Integer.MIN_VALUE, so a stored 0 can be told apart; an unset long
        // reads as 0, the same as a stored 0.
        assertEquals(Integer.MIN_VALUE, files.getFromIntPreferences(context, "prefs", "page"));
        assertEquals(0, files.getFromLongPreferences(context, "prefs", "updated"));
        files.writeToIntPreferences(context, "prefs", "page", 0);
        files.writeToLongPreferences(context, "prefs", "updated", 42L);
        // The 0 written above reads back as 0, no longer as Integer.MIN_VALUE.
        assertEquals(0, files.getFromIntPreferences(context, "prefs", "page"));
        assertEquals(42L, files.getFromLongPreferences(context, "prefs", "updated"));
    }
}

/*
 * Checks that DirectionSearchCacheImpl keeps every search when its disk writes are queued rather
 * than run at once. Two puts are made while the executor only collects the writes, and the
 * in-memory list must already hold both. The collected writes then run in order, and a new cache
 * reads the file through an executor that runs each task at once. It must find both searches, so
 * neither write may drop the other's search.
 */
package com.zensario.transit.tripplanner.directionsearch.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.model.TripPlace;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionSearchCacheImplTest {

    /**
     * Passes each text twice to TripPlace, with TripPlace.LATLNG as the third argument.
     */
    private static TripPlanEntity trip(String from, String to) {
        return new TripPlanEntity(new TripPlace(from, from, TripPlace.LATLNG), new TripPlace(to, to, TripPlace.LATLNG));
    }

    @Test
    public void twoSearchesSavedBeforeEitherIsWrittenAreBothKept() {
        Context context = RuntimeEnvironment.getApplication();
        List<Runnable> writes = new ArrayList<>();
        // ThreadExecutor works as a lambda here, so it has one abstract method that takes a
        // Runnable; adding to the list holds every write until the loop below runs them.
        ThreadExecutor later = writes::add;
        DirectionSearchCacheImpl cache = new DirectionSearchCacheImpl(later, new FileManager(), new GsonSerializer(), context);
        cache.put(trip("44.97,-93.27", "44.85,-93.24"));
        cache.put(trip("44.98,-93.26", "44.95,-93.28"));
        assertEquals(2, cache.get().size());

        for (Runnable write : writes) write.run();
        ThreadExecutor now = Runnable::run;
        assertEquals(2, new DirectionSearchCacheImpl(now, new FileManager(), new GsonSerializer(), context).get().size());
    }
}

/*
 * Drives RTStopTimeObserver with a Fetcher that answers every stop at once, through the reflective
 * callback it is handed. Each answer holds three departures: one a minute old, one ten seconds old
 * and one five minutes ahead. The subscriber must see one StopRTEntity per stop, in the order the
 * stops were passed, then completion. Within an entity the surviving departures keep their input
 * order.
 */
package com.zensario.transit.network;

import static org.junit.Assert.assertEquals;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Route;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;
import com.zensario.transit.entity.StopRTEntity;
import com.zensario.transit.realtime.Fetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Which realtime departures the stop schedule gets: one entity per stop asked, in order, each
 * without the departures more than 30 seconds gone.
 */
@RunWith(RobolectricTestRunner.class)
public class RTStopTimeObserverTest {

    /**
     * Builds a StopTime with only its time set, in epoch milliseconds.
     */
    private static StopTime at(long ms) {
        StopTime t = new StopTime();
        t.setTime(ms);
        return t;
    }

    @Test
    public void keepsDeparturesUpTo30SecondsGoneOneEntityPerStop() {
        // A device in the city: the observer reads the time fields in the device's zone, and the
        // stop schedule's adapter sets the city's zone as the default too.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        // One clock reading serves both the fetcher's answers and the assertions, so offsets such
        // as now - 10000 compare exactly; that departure sits 20 s inside the 30 s margin.
        final long now = System.currentTimeMillis();
        Fetcher fetcher = new Fetcher() {
            @Override
            public void fetchRealtime(Stop stop, Object client, Method callback) {
                List<StopTime> times = new ArrayList<>(Arrays.asList(
                        at(now - 60000), at(now - 10000), at(now + 300000)));
                try {
                    // Calls back with (stop, times, buses) on the client the observer passed;
                    // reflection failures are rethrown unchecked because the override cannot
                    // declare them.
                    callback.invoke(client, stop, times, new ArrayList<Bus>());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Stop a = new Stop();
        a.setId("18102");
        // Each stop gets an empty Route, so its route is non-null when the observer handles it.
        a.setRoute(new Route());
        Stop b = new Stop();
        b.setId("18092");
        b.setRoute(new Route());
        TestSubscriber<StopRTEntity> sub = new TestSubscriber<>();
        // The fetcher answers synchronously, so subscribe returns only after every event, and the
        // assertions below need no waiting.
        Observable.create(new RTStopTimeObserver(RuntimeEnvironment.getApplication(),
                TimeZone.getTimeZone("America/Chicago"), null, fetcher, Arrays.asList(a, b))).subscribe(sub);

        sub.assertNoErrors();
        sub.assertCompleted();
        assertEquals(2, sub.getOnNextEvents().size());
        StopRTEntity first = sub.getOnNextEvents().get(0);
        assertEquals(a, first.getStop());
        assertEquals(2, first.getTimes().size());
        // Index 0 is the ten-second-old departure: the one at now - 60000 was 60 s gone, past the
        // 30 s limit, and was dropped.
        assertEquals(now - 10000, first.getTimes().get(0).getTime());
        assertEquals(now + 300000, first.getTimes().get(1).getTime());
        assertEquals(b, sub.getOnNextEvents().get(1).getStop());
    }
}

/*
 * Checks Stop's natural order, which Arrays.sort uses through compareTo.
 */
package com.zensario.transit.core;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Arrays;

public class StopTest {

    /**
     * Builds a stop with only a departure time. A null time leaves the stop without one.
     */
    private static Stop leaving(String time) {
        Stop stop = new Stop();
        stop.departureTime = time == null ? null : StopTime.fromString(time);
        return stop;
    }

    /** The nearby lists show a stop group by its first stop in this order. */
    @Test
    public void naturalOrderIsEarliestDepartureFirstAndStopsWithoutOneLast() {
        Stop late = leaving("2024-03-05 07:10:00");
        Stop none = leaving(null);
        Stop early = leaving("2024-03-05 07:05:00");
        Stop[] stops = {late, none, early};
        // The input order is late, none, early. After sorting, the earlier time comes first and
        // the stop with no time goes last.
        Arrays.sort(stops);
        assertArrayEquals(new Stop[] {early, late, none}, stops);
    }
}

/*
 * Unit tests of StopTime's text form, ordering, conversion to a date in a zone, countdown and
 * on-time text. All times are fixed except the countdown's, which is set relative to now.
 */
package com.zensario.transit.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class StopTimeTest {

    @Test
    public void fromStringReadsTheDepartureAndToStringWritesItBack() {
        StopTime time = StopTime.fromString("2024-03-05 07:05:09");
        assertEquals("2024-03-05 07:05:09", time.toString());
        assertEquals(7, time.getDepartureTimeHour());
        // The month field is 1-based: March reads 3, while Calendar.MARCH is 2.
        assertEquals(3, time.departureTimeMonth);
        // Hours and minutes only; the seconds are dropped.
        assertEquals("07:05", time.getDepartureTime());
        // the copy RealTimeObservable makes through the text form is the same instant
        assertEquals(time, StopTime.fromString(time.toString()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fromStringRejectsOtherForms() {
        // A time written before the date is rejected with IllegalArgumentException.
        StopTime.fromString("07:05 2024-03-05");
    }

    @Test
    public void isBeforeIsStrict() {
        StopTime early = StopTime.fromString("2024-03-05 07:05:00");
        StopTime late = StopTime.fromString("2024-03-05 07:06:00");
        assertTrue(early.isBefore(late));
        assertFalse(late.isBefore(early));
        // Two equal times are not before each other.
        assertFalse(early.isBefore(StopTime.fromString("2024-03-05 07:05:00")));
    }

    @Test
    public void stopDateReadsTheDepartureFieldsInTheGivenZone() {
        StopTime time = StopTime.fromString("2024-03-05 07:05:09");
        TimeZone chicago = TimeZone.getTimeZone("America/Chicago");
        Calendar expected = Calendar.getInstance(chicago);
        expected.clear();
        expected.set(2024, Calendar.MARCH, 5, 7, 5, 9);
        // The stored fields are read as wall-clock time in the zone that is passed in.
        assertEquals(expected.getTimeInMillis(), time.getStopDate(chicago).getTime());
        // A null zone answers the stored instant unchanged.
        assertEquals(time.getTime(), time.getStopDate(null).getTime());
    }

    @Test
    public void timeTillDepartureSplitsHoursMinutesSecondsAndStopsAtZero() {
        StopTime time = new StopTime();
        // One hour, two minutes and three seconds ahead, plus 500 ms of margin.
        time.setTime(System.currentTimeMillis() + (3600 + 2 * 60 + 3) * 1000L + 500);
        long[] left = time.getTimeTillDeparture(null);
        assertEquals(1, left[2]);
        assertEquals(2, left[3]);
        // Indices 2 to 4 hold hours, minutes and seconds. Time passes between setTime and the
        // call, so the seconds may already read 2.
        assertTrue(left[4] == 3 || left[4] == 2);

        time.setTime(System.currentTimeMillis() - 60000);
        // A departure in the past gives all zeros, never negative values.
        assertArrayEquals(new long[] {0, 0, 0, 0, 0}, time.getTimeTillDeparture(null));
    }

    @Test
    public void refTextComparesRealTimeWithSchedule() {
        StopTime sched = StopTime.fromString("2024-03-05 07:05:00");
        // Twenty seconds late still reads On time, while whole minutes of difference read as late
        // or early.
        assertEquals("On time", StopTime.getRefText(sched, StopTime.fromString("2024-03-05 07:05:20")));
        assertEquals("3 min late", StopTime.getRefText(sched, StopTime.fromString("2024-03-05 07:08:00")));
        assertEquals("2 min early", StopTime.getRefText(sched, StopTime.fromString("2024-03-05 07:03:00")));
    }
}

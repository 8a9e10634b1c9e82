/*
 * Groups a stop with an int position, its stop times and its buses, and keeps the times sorted
 * from construction on.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;

import java.util.Collections;
import java.util.List;

public class StopRTEntity {
    private final Stop stop;
    private final int position;
    private final List<StopTime> times;
    private final List<Bus> buses;

    public StopRTEntity(Stop stop, int position, List<StopTime> times, List<Bus> buses) {
        this.stop = stop;
        this.position = position;
        this.times = times;
        this.buses = buses;
        // Sorts the caller's list in place by StopTime's natural order, so the caller sees the new
        // order too. A null list or an unmodifiable list makes this throw.
        Collections.sort(times);
    }

    public Stop getStop() {
        return stop;
    }

    public int getPosition() {
        return position;
    }

    public List<StopTime> getTimes() {
        return times;
    }

    public List<Bus> getBuses() {
        return buses;
    }

    @Override public String toString() {
        // Prints only the stop's id rather than the whole stop, so it needs a non-null stop.
        return "StopRTEntity{stop=" + stop.getId() + ", position=" + position + ", times=" + times + ", buses=" + buses + '}';
    }
}

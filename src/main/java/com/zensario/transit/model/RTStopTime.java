/*
 * Pairs a scheduled stop time with an optional real-time one. getStopTime and both comparisons use
 * the real-time value when present and the scheduled value otherwise.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.StopTime;

public class RTStopTime implements Comparable<RTStopTime> {

    private final StopTime stopTime;
    private final StopTime rtStopTime;

    public RTStopTime(StopTime stopTime) {
        this.stopTime = stopTime;
        this.rtStopTime = null;
    }

    public RTStopTime(StopTime stopTime, StopTime rtStopTime) {
        this.stopTime = stopTime;
        this.rtStopTime = rtStopTime;
    }

    public boolean isRT() {
        return rtStopTime != null;
    }

    public StopTime getRTTime() {
        return rtStopTime;
    }

    public StopTime getSchedTime() {
        return stopTime;
    }

    public StopTime getStopTime() {
        return (rtStopTime == null) ? stopTime : rtStopTime;
    }

    /**
     * Compares at whole-second precision by dividing getTime() by 1000 with integer truncation.
     * For example, 5000 and 5999 both become 5 and compare equal, while compareTo ranks them by
     * StopTime's own ordering.
     */
    public int compareToSeconds(RTStopTime rightHandSide) {
        long thisSeconds = this.getStopTime().getTime() / 1000;
        long rhsSeconds = rightHandSide.getStopTime().getTime() / 1000;

        if (thisSeconds < rhsSeconds) {
            return -1;
        }

        return (thisSeconds == rhsSeconds) ? 0 : 1;
    }

    @Override
    public int compareTo(RTStopTime rightHandSide) {
        return this.getStopTime().compareTo(rightHandSide.getStopTime());
    }
}

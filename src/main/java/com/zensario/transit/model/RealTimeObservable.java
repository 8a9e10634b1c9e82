/*
 * Holds the stop that observers watch and pushes fresh real-time data onto it. put stores the next
 * trip times and the next stop times of tracked buses on that stop, then notifies every registered
 * observer. A non-null stop must be set before put runs.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.Bus;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.Stop;
import com.zensario.transit.core.StopTime;

import java.util.List;
import java.util.Observable;

public class RealTimeObservable extends Observable {
    private Stop stop;

    public RealTimeObservable(Stop stop) {
        this.stop = stop;
    }

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    /**
     * The location array is sized to the bus list, but a bus without a stop or next stop time does
     * not advance counter. Its slot is therefore left null at the end: three buses with one
     * skipped give two entries and one trailing null.
     */
    public void put(List<StopTime> nextTrips, List<Bus> stopDepartureLocation) {
        this.stop.setNexTripStopTimes(nextTrips.toArray(new StopTime[nextTrips.size()]));
        StopTime[] nextTripLocations = new StopTime[stopDepartureLocation.size()];
        int counter = 0;
        for (Bus bus : stopDepartureLocation) {
            Stop bStop = bus.getStop();
            if (bStop != null) {
                StopTime stpTime = bStop.getNextStopTime();
                if (stpTime != null) {
                    nextTripLocations[counter] = StopTime.fromString(stpTime.toString());
                    Coordinate coor = bus.getCoordinate();
                    System.out.println(String.format(" +++ Location: %s (%f, %f)", bus.busTitle, coor.latitude, coor.longitude));
                    counter++;
                }

            }
        }
        this.stop.setNexTripLocations(nextTripLocations);
        // Without setChanged first, Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
}

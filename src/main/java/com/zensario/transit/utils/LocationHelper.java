/*
 * Static conversions from the app's Coordinate, Android's Location and the trip planner's Location
 * and Bound into the map's LatLng and LatLngBounds. One further method converts a Coordinate back
 * into an Android Location.
 */
package com.zensario.transit.utils;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.tripplanner.model.Bound;

/**
 * Conversions between the app's coordinates, Android locations and the map's LatLng types.
 */
public class LocationHelper {

    private LocationHelper() {
    }

    /**
     * Null when there is no coordinate, e.g. no location fix yet.
     */
    public static LatLng convertCoordinate(Coordinate coordinate) {
        if (coordinate == null) {
            return null;
        }
        return new LatLng(coordinate.latitude, coordinate.longitude);
    }

    /**
     * Null when there is no location, e.g. no last known fix.
     */
    public static LatLng convertGLocation(Location location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * An Android Location (a Parcelable) holding the coordinate, for saving in a Bundle.
     */
    public static Location coordinateToLocation(Coordinate coordinate) {
        // PASSIVE_PROVIDER only names the source of the location. Unlike the converters above,
        // this method has no null check, so a null coordinate throws NullPointerException.
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(coordinate.latitude);
        location.setLongitude(coordinate.longitude);
        return location;
    }

    /**
     * This method has no null check, so a null planner location throws NullPointerException.
     */
    public static LatLng convertLocation(com.zensario.transit.tripplanner.model.Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * A directions route's bounds as map bounds (southwest corner first).
     */
    public static LatLngBounds convertBounds(Bound bound) {
        // The argument order matters: LatLngBounds takes the southwest corner first and the
        // northeast corner second. The library rejects bounds whose southern latitude lies above
        // the northern one.
        return new LatLngBounds(convertLocation(bound.getSouthwest()),
                convertLocation(bound.getNortheast()));
    }
}

/*
 * Models a circular search area around a center coordinate, with the radius fixed once as the
 * distance from the center to a second, edge coordinate. withinRegion measures a stop's distance
 * from the center the same way and accepts it when that distance is at most the radius. A stop
 * exactly on the edge therefore counts as inside.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.Coordinate;

public class NearbyRegion {
    private Coordinate centerPoint;
    private Coordinate radiusPoint;
    private double radius;

    public NearbyRegion(Coordinate centerPoint, Coordinate radiusPoint) {
        this.centerPoint = centerPoint;
        this.radiusPoint = radiusPoint;
        this.radius = distFrom(centerPoint.latitude, centerPoint.longitude, radiusPoint.latitude, radiusPoint.longitude);
    }

    public Coordinate getCenterPoint() {
        return centerPoint;
    }

    public Coordinate getRadiusPoint() {
        return radiusPoint;
    }

    public double getRadius() {
        return radius;
    }

    public boolean withinRegion(Coordinate stopCoordinate) {
        double stopDistanceFromCenter = distFrom(centerPoint.latitude, centerPoint.longitude, stopCoordinate.latitude, stopCoordinate.longitude);

        return (stopDistanceFromCenter <= radius);
    }

    /**
     * Haversine great-circle distance in meters on a sphere of radius 6371 km. For example, two
     * points one degree of latitude apart on the same meridian give about 111195 m.
     */
    private static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000.0; //meters
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c;
    }
}

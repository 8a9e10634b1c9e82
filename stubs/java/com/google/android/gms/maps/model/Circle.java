// Stand-in for Google Play services (maps): a circle shown on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Unlike the real class, a circle here has no getId.
 */
public final class Circle {

    private final CircleOptions options;
    private final Collection<Circle> shownOn;

    /** Made by GoogleMap.addCircle; remove() takes the circle out of shownOn. */
    public Circle(CircleOptions options, Collection<Circle> shownOn) {
        this.options = options;
        this.shownOn = shownOn;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /** In metres. */
    public double getRadius() {
        return options.radius;
    }

    public void remove() {
        shownOn.remove(this);
    }
}

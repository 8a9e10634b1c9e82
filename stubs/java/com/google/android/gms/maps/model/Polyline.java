// Stand-in for Google Play services (maps): a line shown on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final String id;
    private final PolylineOptions options;
    private final Collection<Polyline> shownOn;

    /** Made by GoogleMap.addPolyline; remove() takes the line out of shownOn. */
    public Polyline(String id, PolylineOptions options, Collection<Polyline> shownOn) {
        this.id = id;
        this.options = options;
        this.shownOn = shownOn;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        shownOn.remove(this);
    }
}

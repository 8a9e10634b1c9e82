// Stand-in for Google Play services (maps): a marker shown on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final String id;
    private final MarkerOptions options;
    private final Collection<Marker> shownOn;

    /** Made by GoogleMap.addMarker; remove() takes the marker out of shownOn. */
    public Marker(String id, MarkerOptions options, Collection<Marker> shownOn) {
        this.id = id;
        this.options = options;
        this.shownOn = shownOn;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void remove() {
        shownOn.remove(this);
    }
}

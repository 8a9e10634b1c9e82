// Stand-in for Google Play services (maps): the map's on-screen controls.
package com.google.android.gms.maps;

/** The stand-in map draws no controls, so these settings change nothing. */
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

// Stand-in for Google Play services (maps): the image a marker is drawn with.
package com.google.android.gms.maps.model;

/** Keeps what the icon was made from: a resource id, a Bitmap or a default marker's hue. */
public final class BitmapDescriptor {

    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}

// Stand-in for Google Play services (Places compat): a place's details.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    /** Null: the place server gives no phone numbers. */
    public CharSequence getPhoneNumber() {
        return null;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

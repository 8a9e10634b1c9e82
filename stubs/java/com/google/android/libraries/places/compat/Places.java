// Stand-in for Google Play services (Places compat): hands out the place client.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        // Context unused here, unlike Places.
        return new GeoDataClient();
    }
}

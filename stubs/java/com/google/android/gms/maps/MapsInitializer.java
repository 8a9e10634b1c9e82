// Stand-in for Google Play services (maps): there is nothing to load, so this always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0). */
    public static int initialize(Context context) {
        return 0;
    }
}

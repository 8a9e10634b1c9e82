// Stand-in for Google Play services (ads): there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing here; Play services starts its ads service.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

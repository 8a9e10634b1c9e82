// Stand-in for Google Play services (maps): makes marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike the maps library, works without MapsInitializer having run first.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_VIOLET = 270.0f;
    public static final float HUE_ROSE = 330.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}

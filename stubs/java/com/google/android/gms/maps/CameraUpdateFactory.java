// Stand-in for Google Play services (maps): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21.0f;
    private static final float MIN_ZOOM = 2.0f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(current.target, zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate((current, mapWidth, mapHeight) -> fit(bounds, width, height, padding));
    }

    /** Fits the bounds into the map's own size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Unlike the maps library, which throws IllegalStateException if this move is used before
        // the map has been laid out, the stub fits the bounds into whatever size it is handed.
        return new CameraUpdate((current, mapWidth, mapHeight) -> fit(bounds, mapWidth, mapHeight, padding));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the size less the
     * padding, on 256-pixel Mercator tiles.
     */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double fractionX = (ne.longitude - sw.longitude) / 360.0;
        double fractionY = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double zoomX = log2(Math.max(1, width - 2 * padding) / (256.0 * fractionX));
        double zoomY = log2(Math.max(1, height - 2 * padding) / (256.0 * fractionY));
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return CameraPosition.fromLatLngZoom(centre, zoom);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

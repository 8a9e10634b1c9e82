/*
 * Checks that DirectionConverter.decodePoly turns an encoded string into the three expected LatLng
 * points, each within 1e-9 degrees, and that an empty or a null string gives an empty list rather
 * than failing.
 */
package com.zensario.transit.tripplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.List;

public class DirectionConverterTest {

    @Test
    public void decodesSignedDeltasIntoPoints() {
        // The format's published example: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453).
        List<LatLng> points = DirectionConverter.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
        // Both inputs must give an empty list, so callers can use the result without a null check.
        assertTrue(DirectionConverter.decodePoly("").isEmpty());
        assertTrue(DirectionConverter.decodePoly(null).isEmpty());
    }
}

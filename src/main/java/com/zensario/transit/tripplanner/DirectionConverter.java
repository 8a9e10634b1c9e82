/*
 * Turns an encoded polyline string into a list of map points by reading alternating latitude and
 * longitude deltas and summing them.
 */
package com.zensario.transit.tripplanner;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the directions service's encoded polylines into points.
 */
public class DirectionConverter {

    /**
     * Decodes a polyline in the encoded polyline algorithm format: each coordinate is the
     * difference from the previous one, in 1e-5 degrees, zig-zag signed and written in 5-bit
     * chunks offset by 63. A null or empty text gives no points.
     */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        if (encoded == null) {
            return poly;
        }
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            // Latitude comes first in each pair; both totals start at zero, so the first pair is
            // absolute and later ones are offsets.
            int[] next = decodeValue(encoded, index);
            lat += next[0];
            next = decodeValue(encoded, next[1]);
            lng += next[0];
            index = next[1];
            // A running total of 3850000 gives 38.5 degrees.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }

    /**
     * @return the signed value starting at index, and the index after it.
     */
    private static int[] decodeValue(String encoded, int index) {
        int result = 0;
        int shift = 0;
        int b;
        do {
            // Text that ends partway through a value or a pair makes charAt throw
            // StringIndexOutOfBoundsException.
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        // The low bit is the sign: 'A' gives result 2 and value 1, while '@' gives result 1 and
        // value ~0, which is -1.
        int value = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
        return new int[] {value, index};
    }
}

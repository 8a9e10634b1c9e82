package com.zensario.transit.stubserver;

/*
 * Part of the stand-in servers (no real service of its own): distances, bearings and Google's
 * encoded polyline format for the points of the stand-in data set.
 */

final class Geo {
    private Geo() {
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double metres(TransitData.Loc a, double lat, double lon) {
        return metres(a.lat, a.lon, lat, lon);
    }

    /** Compass bearing in whole degrees from the first point to the second. */
    static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static String encode(TransitData.Loc[] locs) {
        double[] pts = new double[locs.length * 2];
        for (int i = 0; i < locs.length; i++) {
            pts[2 * i] = locs[i].lat;
            pts[2 * i + 1] = locs[i].lon;
        }
        return encode(pts);
    }

    /** Google encoded polyline of lat, lon pairs. */
    static String encode(double... latLon) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLon = 0;
        for (int i = 0; i + 1 < latLon.length; i += 2) {
            long lat = Math.round(latLon[i] * 1e5), lon = Math.round(latLon[i + 1] * 1e5);
            put(sb, lat - pLat);
            put(sb, lon - pLon);
            pLat = lat;
            pLon = lon;
        }
        return sb.toString();
    }

    private static void put(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}

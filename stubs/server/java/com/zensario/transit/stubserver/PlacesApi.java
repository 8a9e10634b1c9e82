package com.zensario.transit.stubserver;

/*
 * Stand-in for Google Places (autocomplete and details), as the Play services stand-in's GeoDataClient
 * asks it: /places/autocomplete?input=&bounds=minLat,minLng,maxLat,maxLng and
 * /places/details?placeid=. It knows the data set's named places, park-and-ride lots and stops; a name
 * matches when it holds the typed text (places inside the bounds first, then names starting with it).
 * Place ids: "place-<n>", "park-<n>" or "stop-<location id>".
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlacesApi {
    private final List<TransitData.Loc> all = new ArrayList<>();

    PlacesApi(TransitData data) {
        all.addAll(data.places);
        all.addAll(data.parks);
        for (TransitData.Loc l : data.locs.values()) {
            TransitData.Loc s = new TransitData.Loc();
            s.id = "stop-" + l.id;
            s.name = l.name;
            s.street = l.street + ", " + l.city + ", MN";
            s.lat = l.lat;
            s.lon = l.lon;
            all.add(s);
        }
    }

    JsonObject answer(String call, Map<String, String> q) {
        if (call.equals("autocomplete")) return autocomplete(q.get("input"), q.get("bounds"));
        if (call.equals("details")) {
            TransitData.Loc l = byId(q.get("placeid"));
            if (l == null) return Json.obj("status", "NOT_FOUND");
            return Json.obj("status", "OK", "result", Json.obj("place_id", l.id, "name", l.name, "address", l.street,
                    "lat", l.lat, "lng", l.lon));
        }
        return Json.obj("status", "INVALID_REQUEST");
    }

    TransitData.Loc byId(String id) {
        for (TransitData.Loc l : all) if (l.id.equals(id)) return l;
        return null;
    }

    /** The best match of a typed name or address, or null. */
    TransitData.Loc find(String text) {
        List<TransitData.Loc> m = matches(text, null);
        return m.isEmpty() ? null : m.get(0);
    }

    private JsonObject autocomplete(String input, String bounds) {
        double[] b = null;
        try {
            String[] p = bounds.split(",");
            b = new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3])};
        } catch (RuntimeException ignored) {
        }
        List<TransitData.Loc> m = matches(input, b);
        if (m.isEmpty()) return Json.obj("status", "ZERO_RESULTS", "predictions", new JsonArray());
        JsonArray preds = new JsonArray();
        for (TransitData.Loc l : m.subList(0, Math.min(5, m.size()))) {
            preds.add(Json.obj("place_id", l.id, "primary_text", l.name, "secondary_text", l.street,
                    "full_text", l.name + ", " + l.street));
        }
        return Json.obj("status", "OK", "predictions", preds);
    }

    private List<TransitData.Loc> matches(String input, final double[] b) {
        List<TransitData.Loc> m = new ArrayList<>();
        final String text = input == null ? "" : input.trim().toLowerCase(Locale.US);
        if (text.isEmpty()) return m;
        for (TransitData.Loc l : all) {
            String name = l.name.toLowerCase(Locale.US);
            if (name.contains(text) || text.startsWith(name + ",") || l.street.toLowerCase(Locale.US).startsWith(text)) m.add(l);
        }
        Collections.sort(m, new Comparator<TransitData.Loc>() {
            @Override public int compare(TransitData.Loc x, TransitData.Loc y) {
                int c = Boolean.compare(!inside(x, b), !inside(y, b));
                if (c == 0) c = Boolean.compare(!x.name.toLowerCase(Locale.US).startsWith(text), !y.name.toLowerCase(Locale.US).startsWith(text));
                return c != 0 ? c : x.name.compareTo(y.name);
            }
        });
        return m;
    }

    private static boolean inside(TransitData.Loc l, double[] b) {
        return b == null || (l.lat >= b[0] && l.lon >= b[1] && l.lat <= b[2] && l.lon <= b[3]);
    }
}

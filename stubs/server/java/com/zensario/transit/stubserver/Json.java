package com.zensario.transit.stubserver;

/*
 * Part of the stand-in servers (no real service of its own): builds the JSON replies with Gson and
 * formats the times the replies carry, in the city's zone (America/Chicago).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Json {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mma", Locale.US);

    private Json() {
    }

    /** An object from key, value pairs; values are strings, numbers, booleans or JSON elements. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) e = JsonNull.INSTANCE;
            else if (v instanceof JsonElement) e = (JsonElement) v;
            else if (v instanceof Number) e = new JsonPrimitive((Number) v);
            else if (v instanceof Boolean) e = new JsonPrimitive((Boolean) v);
            else e = new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonObject ok() {
        return obj("status", "OK");
    }

    /** The app server's error reply. */
    static JsonObject error(String message) {
        return obj("response", obj("status", "ERROR", "message", message));
    }

    static long epochSeconds(LocalDateTime t) {
        return t.atZone(TransitData.ZONE).toEpochSecond();
    }

    /** Google's time object: {value: epoch seconds, text: "7:05am", time_zone}. */
    static JsonObject googleTime(LocalDateTime t) {
        return obj("text", t.format(CLOCK).toLowerCase(Locale.US), "time_zone", TransitData.ZONE.getId(),
                "value", epochSeconds(t));
    }
}

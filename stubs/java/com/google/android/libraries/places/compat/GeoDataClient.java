// Stand-in for Google Play services (Places compat): asks the stand-in server's /places endpoints.
package com.google.android.libraries.places.compat;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * Each request runs on a thread of its own and finishes its task there. The server is the base URL
 * in the system property transit.server; without it there is no server and every task fails.
 */
public class GeoDataClient {

    private interface Reader<T> {
        T read(JSONObject reply) throws JSONException;
    }

    GeoDataClient() {
    }

    /** The bounds go to the server, which matches within them; the mode and filter ask nothing more of it. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            final String query, LatLngBounds bounds, int boundsMode, AutocompleteFilter filter) {
        String path = "/places/autocomplete?input=" + encode(query);
        if (bounds != null) {
            path += "&bounds=" + bounds.southwest.latitude + "," + bounds.southwest.longitude + ","
                    + bounds.northeast.latitude + "," + bounds.northeast.longitude;
        }
        return ask(path, reply -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray found = reply.optJSONArray("predictions");
            for (int i = 0; found != null && i < found.length(); i++) {
                JSONObject p = found.getJSONObject(i);
                predictions.add(new Prediction(p.getString("place_id"), p.getString("primary_text"),
                        text(p, "secondary_text"), p.getString("full_text"), query));
            }
            return new AutocompletePredictionBufferResponse(predictions);
        });
    }

    /** A place the server does not know fails the task. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        // Only placeIds[0] is looked up, so the buffer always holds one place, while Places looks
        // up every id passed.
        return ask("/places/details?placeid=" + encode(placeIds[0]), reply -> {
            JSONObject r = reply.getJSONObject("result");
            Place place = new Place(r.getString("place_id"), r.getString("name"), text(r, "address"),
                    new LatLng(r.getDouble("lat"), r.getDouble("lng")));
            return new PlaceBufferResponse(Collections.singletonList(place));
        });
    }

    /** Replies with status OK or ZERO_RESULTS are read; any other status fails the task. */
    private static <T> Task<T> ask(final String path, final Reader<T> reader) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                String server = System.getProperty("transit.server");
                if (server == null) {
                    throw new IOException("No place server: transit.server is not set");
                }
                JSONObject reply = new JSONObject(get(server + path));
                String status = reply.optString("status");
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    throw new IOException("Place server answered " + status);
                }
                source.setResult(reader.read(reply));
            } catch (IOException | JSONException e) {
                source.setException(e);
            }
        }, "places-request").start();
        return source.getTask();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    /** The value, or null where it is missing or JSON null. */
    private static String text(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** A prediction from the server; it owns no buffer, so freezing gives itself. */
    private static final class Prediction implements AutocompletePrediction {
        private final String placeId;
        private final String primaryText;
        private final String secondaryText;
        private final String fullText;
        private final String query;

        Prediction(String placeId, String primaryText, String secondaryText, String fullText, String query) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.fullText = fullText;
            this.query = query;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return marked(fullText, matchStyle);
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            return marked(primaryText, matchStyle);
        }

        @Override
        public CharSequence getSecondaryText(CharacterStyle matchStyle) {
            return marked(secondaryText, matchStyle);
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        /** The server gives no place types. */
        @Override
        public List<Integer> getPlaceTypes() {
            return Collections.emptyList();
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        /** Styles the first occurrence of the typed text, ignoring case. */
        private CharSequence marked(String text, CharacterStyle matchStyle) {
            // A query not found whole in the text gets no style, while Places styles the matched
            // parts its server reports.
            if (text == null || matchStyle == null || query.isEmpty()) {
                return text;
            }
            SpannableString styled = new SpannableString(text);
            int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
            if (start >= 0) {
                styled.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), 0);
            }
            return styled;
        }
    }
}

/*
 * Holds a single Gson set to lower-case-with-underscores naming and uses it for the settings
 * object and for lists of direction results and trip plans. Reads never throw on unparsable text:
 * settings come back as null, and lists come back as a new empty ArrayList through readList.
 */
package com.zensario.transit.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.model.DirectionResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns the cached objects into JSON text and back. Saved directions keep the key names of the
 * directions service's JSON, so one form is read from the network and from disk.
 */
@Singleton
public class GsonSerializer {

    /**
     * Fields without SerializedName map through this policy, e.g. travelMode to travel_mode, so a
     * written object reads back under the same keys.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Inject
    public GsonSerializer() {
    }

    public String serializeSettings(TTSettingsEntity settingsEntity) {
        return gson.toJson(settingsEntity, TTSettingsEntity.class);
    }

    /**
     * @return the settings, or null when the text is empty or not settings JSON.
     */
    public TTSettingsEntity deserializeSettings(String jsonString) {
        try {
            return gson.fromJson(jsonString, TTSettingsEntity.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String serializeDirectionResults(List<DirectionResults> directionResults) {
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // writes each element as DirectionResults.
        return gson.toJson(directionResults, new TypeToken<List<DirectionResults>>(){}.getType());
    }

    /**
     * @return a modifiable list, empty when the text is empty or unreadable.
     */
    public List<DirectionResults> deserializeDirectionResults(String jsonString) {
        return readList(jsonString, new TypeToken<List<DirectionResults>>(){}.getType());
    }

    public String serializeTripPlans(List<TripPlanEntity> tripPlans) {
        return gson.toJson(tripPlans, new TypeToken<List<TripPlanEntity>>(){}.getType());
    }

    /**
     * @return a modifiable list, empty when the text is empty or unreadable.
     */
    public List<TripPlanEntity> deserializeTripPlans(String jsonString) {
        return readList(jsonString, new TypeToken<List<TripPlanEntity>>(){}.getType());
    }

    private <T> List<T> readList(String jsonString, Type type) {
        List<T> list = null;
        try {
            // JsonParseException covers both syntax errors and JSON of the wrong shape.
            list = gson.fromJson(jsonString, type);
        } catch (JsonParseException e) {
            // an unreadable file counts as empty
        }
        // Copying into a new ArrayList gives the caller a list it owns, and a null result from
        // empty or null input becomes an empty list.
        return (list == null) ? new ArrayList<T>() : new ArrayList<>(list);
    }
}

package com.zensario.transit.tripplanner.model.mapper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensario.transit.tripplanner.model.DirectionResults;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Transform a JSON string response for a trip plan to a {@link DirectionResults}
 */
@Singleton
public class TripPlanJsonMapper {

  private final Gson gson;

  @Inject
  public TripPlanJsonMapper() {
    // Field names map from lower_case_with_underscores JSON keys, so a JSON key "start_address"
    // fills a field named startAddress.
    gson = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
  }

  /**
   * Transform a JSON string response to the {@link DirectionResults} object
   * @throws IOException
   */
  public DirectionResults transform(String jsonResponse) throws IOException {
    Type type = new TypeToken<DirectionResults>(){}.getType();
    // Gson returns null when jsonResponse is null or empty, so callers have to handle a null
    // result as well as a parse exception.
    return gson.fromJson(jsonResponse, type);
  }
}

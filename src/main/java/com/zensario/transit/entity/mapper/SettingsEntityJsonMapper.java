package com.zensario.transit.entity.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zensario.transit.entity.TTSettingsEntity;

import java.lang.reflect.Type;

/**
 * Parse the json response for TTSettings into a entity
 *
 */
public class SettingsEntityJsonMapper {

  /**
   * Reusing one Gson avoids rebuilding its type adapters on every call.
   */
  private final Gson gson;

  public SettingsEntityJsonMapper() {
    gson = new Gson();
  }
  /**
   * Transform {@link TTSettingsEntity} from Json text
   *
   * @param response the JSON response
   * @return parsed TTSettingsEntity instance
   */
  public TTSettingsEntity transformTTSettings(String response) throws JsonSyntaxException{
    Type settingsType = new TypeToken<TTSettingsEntity>() {
    }.getType();

    // Empty input yields null, and malformed JSON throws JsonSyntaxException to the caller.
    return gson.fromJson(response, settingsType);
  }

}

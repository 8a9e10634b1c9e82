package com.zensario.transit.entity.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zensario.transit.entity.SearchEntity;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parse the Json search response into a SearchEntity
 *
 **/
@Singleton
public class SearchEntityJsonMapper {

    private final Gson gson;

    @Inject
    public SearchEntityJsonMapper() {
        // One Gson instance is reused for every call, since Gson is thread-safe once built.
        gson = new Gson();
    }

    /**
     * Transform {@link SearchEntity} from response JSON text
     *
     * @param response the JSON response
     * @return parsed SearchEntity instance
     */
    public SearchEntity transformSearchEntity(String response) throws JsonSyntaxException {
        // The anonymous subclass captures the full generic type for Gson.
        Type entityType = new TypeToken<SearchEntity>() {
        }.getType();

        // Gson returns null for empty input and throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(response, entityType);
    }

}

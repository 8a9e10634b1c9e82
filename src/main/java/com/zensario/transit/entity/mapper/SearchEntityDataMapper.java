package com.zensario.transit.entity.mapper;

import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.model.SearchResultsModel;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Transform SearchEntity to SearchResultsModel
 *
 **/
@Singleton
public class SearchEntityDataMapper {

    /**
     * Dagger builds this through the matching generated factory; the scope keeps a single instance
     * per component.
     */
    @Inject
    public SearchEntityDataMapper() {
    }

    /**
     * Transform {@link SearchEntity} object to {@link SearchResultsModel} object
     *
     * @param searchID   ID for this search
     * @param entity {@link SearchEntity} object to transform
     * @return {@link SearchResultsModel} object
     */
    public SearchResultsModel transform(int searchID, SearchEntity entity) {
        // A null entity maps to a null model; the search ID is used only when an entity exists.
        SearchResultsModel model = null;

        if (entity != null) {
            model = new SearchResultsModel(searchID, entity.getRouteSearchEntities(),
                    entity.getStopSearchEntities());
        }

        return model;
    }

}

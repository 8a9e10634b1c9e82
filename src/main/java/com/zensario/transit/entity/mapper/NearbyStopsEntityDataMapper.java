package com.zensario.transit.entity.mapper;

import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.NearbyStops;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Transform NearbyStopsEntity to NearbyStops
 *
 **/
@Singleton
public class NearbyStopsEntityDataMapper {

    /**
     * Dagger builds this through the matching generated factory; the scope keeps a single instance
     * per component.
     */
    @Inject
    public NearbyStopsEntityDataMapper() {
    }

    /**
     * Transform {@link NearbyStopsEntity} object to {@link NearbyStops} object
     *
     * @param nearbyStopsEntity {@link NearbyStopsEntity} object to transform
     * @return {@link NearbyStops} object
     */
    public NearbyStops transform(NearbyStopsEntity nearbyStopsEntity) {
        // A null entity maps to a null model, so callers must check the result.
        NearbyStops nearbyStops = null;

        if (nearbyStopsEntity != null) {
            nearbyStops = new NearbyStops(nearbyStopsEntity.getTransitType(),
                    nearbyStopsEntity.isNearbyStops(), nearbyStopsEntity.getFetchedAt(),
                    nearbyStopsEntity.getSearchRegion(), nearbyStopsEntity.getStops(),
                    nearbyStopsEntity.getPolyLines());
        }

        return nearbyStops;
    }

}

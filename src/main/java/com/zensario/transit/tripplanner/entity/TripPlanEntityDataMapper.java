/*
 * Converts between the TripPlanRequest model and the stored TripPlanEntity, copying only the start
 * and destination places.
 */
package com.zensario.transit.tripplanner.entity;

import com.zensario.transit.tripplanner.model.TripPlanRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TripPlanEntityDataMapper {


  @Inject
  public TripPlanEntityDataMapper() {
  }


  public TripPlanRequest transformEntity(TripPlanEntity tripPlanEntity) {


    TripPlanRequest directionResults = null;
    if (tripPlanEntity != null) {

      // The entity keeps nothing for the request's first constructor argument, so it is passed as
      // null.
      directionResults = new TripPlanRequest(null, tripPlanEntity.getStart(),
          tripPlanEntity.getDestination());
    }

    return directionResults;
  }


  public TripPlanEntity transformModel(TripPlanRequest model) {
    TripPlanEntity tripPlanEntity = null;

    // A null input yields null in both directions instead of throwing.
    if (model != null) {
      tripPlanEntity = new TripPlanEntity(model.getStart(), model.getDestination());
    }

    return tripPlanEntity;
  }



}

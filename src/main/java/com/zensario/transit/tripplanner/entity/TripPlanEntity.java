/*
 * Holds the start and destination TripPlace of a trip plan in the stored form, and Gson writes the
 * two fields under the keys startAt and endAt.
 */
package com.zensario.transit.tripplanner.entity;

import com.google.gson.annotations.SerializedName;
import com.zensario.transit.tripplanner.model.TripPlace;

public class TripPlanEntity {


  @SerializedName("startAt")
  private TripPlace start;

  @SerializedName("endAt")
  private TripPlace destination;


  public TripPlanEntity(TripPlace startPlace, TripPlace destinationPlace) {
    this.start = startPlace;
    this.destination = destinationPlace;
  }


  public TripPlace getStart() {
    return start;
  }

  public TripPlace getDestination() {
    return destination;
  }

  @Override
  public String toString() {
    return "TripPlanEntity{"
        + "start=" + start
        + ", destination=" + destination
        + ", }";
  }


  /**
   * Two entities are equal when both their places match by TripPlace.equals, so separately built
   * entities for the same route compare equal, which lets cache lookups by value work.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof TripPlanEntity) {
        TripPlanEntity other = (TripPlanEntity) obj;
        return start.equals(other.getStart())
            && destination.equals(other.getDestination());
    }
    return false;

  }

}

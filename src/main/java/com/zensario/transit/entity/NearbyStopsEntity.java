/*
 * Holds one result of a nearby stops lookup: the transit page type, whether it came from a nearby
 * search, when it was fetched, the region searched, the stops keyed by string and the route
 * polylines.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.StopSuper;
import com.zensario.transit.model.NearbyRegion;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.model.TransitPolyLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 *
 * Nearby Stops Entity
 *
 */
public class NearbyStopsEntity {

  private TransitPage transitType;
  private boolean isNearbyStops;
  private Date fetchedAt;
  private NearbyRegion searchRegion;
  private Hashtable<String, StopSuper> stops;
  private ArrayList<TransitPolyLine> polyLines;

  /**
   * Leaves every reference null and isNearbyStops false.
   */
  public NearbyStopsEntity() {
  }

  public NearbyStopsEntity(TransitPage transitType, boolean isNearbyStops, Date fetchedAt,
      NearbyRegion searchRegion, Hashtable<String, StopSuper> stops,
      ArrayList<TransitPolyLine> polyLines) {
    this.transitType = transitType;
    this.isNearbyStops = isNearbyStops;
    this.fetchedAt = fetchedAt;
    this.searchRegion = searchRegion;
    this.stops = stops;
    this.polyLines = polyLines;
  }

  public TransitPage getTransitType() {
    return transitType;
  }

  public boolean isNearbyStops() {
    return isNearbyStops;
  }

  public Date getFetchedAt() {
    return fetchedAt;
  }

  public NearbyRegion getSearchRegion() {
    return searchRegion;
  }

  /**
   * Returns the stored table itself, so changes a caller makes show up in this entity; the same
   * holds for getPolyLines.
   */
  public Hashtable<String, StopSuper> getStops() {
    return stops;
  }

  public ArrayList<TransitPolyLine> getPolyLines() {
    return polyLines;
  }


}

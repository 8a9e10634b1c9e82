/*
 * Immutable record of one route in one direction: when it was fetched, its route number, its list
 * of stops and its polyline.
 */
package com.zensario.transit.entity;

import com.zensario.transit.core.Stop;
import com.zensario.transit.model.TransitPolyLine;

import java.util.ArrayList;
import java.util.Date;

public class RouteEntity {

  private final Date timeFetched;
  private final String direction;
  private final String routeNumber;
  private final ArrayList<Stop> stops;
  private final TransitPolyLine polyLine;

  public RouteEntity(Date timeFetched, String direction, String routeNumber,
      ArrayList<Stop> stops, TransitPolyLine polyLine) {
    this.timeFetched = timeFetched;
    this.direction = direction;
    this.routeNumber = routeNumber;
    this.stops = stops;
    this.polyLine = polyLine;
  }

  public Date getTimeFetched() {
    return timeFetched;
  }

  public String getDirection() {
    return direction;
  }

  public String getRouteNumber() {
    return routeNumber;
  }

  /**
   * The final fields only prevent reassignment; the stops list and the Date are returned by
   * reference and stay mutable.
   */
  public ArrayList<Stop> getStops() {
    return stops;
  }

  public TransitPolyLine getPolyLine() {
    return polyLine;
  }
}

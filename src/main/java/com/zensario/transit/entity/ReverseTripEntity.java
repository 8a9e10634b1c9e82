/*
 * Immutable record of a reverse-trip lookup: the route number and direction asked about, when the
 * request was made, and the reverse trip id and reverse direction found for it.
 */
package com.zensario.transit.entity;

import java.util.Date;

public class ReverseTripEntity {

  private final String routeNumber;
  /**
   * The Date reference is stored and returned as given, so a caller that changes it changes this
   * record.
   */
  private final Date requestAt;
  private final String direction;
  private final String reverseTripId;
  private final String reverseDirection;

  public ReverseTripEntity(String routeNumber, Date requestAt, String direction, String reverseTripId, String reverseDirection) {
    this.routeNumber = routeNumber;
    this.requestAt = requestAt;
    this.direction = direction;
    this.reverseTripId = reverseTripId;
    this.reverseDirection = reverseDirection;
  }

  public String getRouteNumber() {
    return routeNumber;
  }

  public Date getRequestAt() {
    return requestAt;
  }

  public String getDirection() {
    return direction;
  }

  public String getReverseTripId() {
    return reverseTripId;
  }

  public String getReverseDirection() {
    return reverseDirection;
  }
}

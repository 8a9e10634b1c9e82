/*
 * Hands out the JSON mappers used for entity data. Every getter builds a new mapper on each call,
 * so mappers are not shared between callers. Only the nearby stops mapper receives the
 * TransitClient given to the constructor; the others take no arguments.
 */
package com.zensario.transit.entity;

import com.zensario.transit.entity.mapper.NearbyStopsEntityJsonMapper;
import com.zensario.transit.entity.mapper.ReverseTripEntityJsonMapper;
import com.zensario.transit.entity.mapper.RouteEntityJsonMapper;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.entity.mapper.SettingsEntityJsonMapper;
import com.zensario.transit.entity.mapper.TripEntityJsonMapper;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripplanner.model.mapper.TripPlanJsonMapper;

/**
 *
 * Entity JSON Map Factory
 *
 */

public class EntityJsonMapFactory {

  /**
   * Used only by getNearbyStopsEntityJsonMapper; the constructor stores it without a null check.
   */
  private TransitClient client;

  public EntityJsonMapFactory(TransitClient client) {
    this.client = client;
  }

  public SettingsEntityJsonMapper getSettingsEntityJsonMapper() {
    return new SettingsEntityJsonMapper();
  }

  public NearbyStopsEntityJsonMapper getNearbyStopsEntityJsonMapper() {
    // Each call wraps the same client in a fresh mapper.
    return new NearbyStopsEntityJsonMapper(client);
  }

  public SearchEntityJsonMapper getSearchEntityJsonMapper() {
    return new SearchEntityJsonMapper();
  }

  public ReverseTripEntityJsonMapper getReverseTripEntityJsonMapper() {
    return new ReverseTripEntityJsonMapper();
  }

  public RouteEntityJsonMapper getRouteEntityJsonMapper() {
    return new RouteEntityJsonMapper();
  }

  public TripEntityJsonMapper getTripEntityJsonMapper() {
    return new TripEntityJsonMapper();
  }

  public TripPlanJsonMapper getTripPlanJsonMapper() {
    return new TripPlanJsonMapper();
  }
}

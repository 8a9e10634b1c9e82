/*
 * Supplies TripPlanJsonMapper instances for Dagger through one shared factory, kept in a lazily
 * loaded holder class, whose get builds a new mapper on every call.
 */
package com.zensario.transit.tripplanner.model.mapper;

import dagger.internal.Factory;

public final class TripPlanJsonMapper_Factory implements Factory<TripPlanJsonMapper> {
  @Override
  public TripPlanJsonMapper get() {
    return newInstance();
  }

  public static TripPlanJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TripPlanJsonMapper newInstance() {
    return new TripPlanJsonMapper();
  }

  private static final class InstanceHolder {
    private static final TripPlanJsonMapper_Factory INSTANCE = new TripPlanJsonMapper_Factory();
  }
}

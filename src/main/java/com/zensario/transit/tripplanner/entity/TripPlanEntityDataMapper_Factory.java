/*
 * Dagger factory for the TripPlanEntityDataMapper, which takes no arguments.
 */
package com.zensario.transit.tripplanner.entity;

import dagger.internal.Factory;

public final class TripPlanEntityDataMapper_Factory implements Factory<TripPlanEntityDataMapper> {
  @Override 
  public TripPlanEntityDataMapper get() {  
    return newInstance();
  }

  public static TripPlanEntityDataMapper_Factory create() {  
    // Returns one shared factory, which the holder class creates on first access, while get still
    // builds a new mapper on every call.
    return InstanceHolder.INSTANCE;
  }

  public static TripPlanEntityDataMapper newInstance() {  
    return new TripPlanEntityDataMapper();
  }

  private static final class InstanceHolder {  
    private static final TripPlanEntityDataMapper_Factory INSTANCE = new TripPlanEntityDataMapper_Factory();
  }
}

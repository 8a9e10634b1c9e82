/*
 * Defines a trip-plan cache that returns the whole list, adds or removes one entry, replaces all
 * entries, checks whether the cache exists and clears it.
 */
package com.zensario.transit.tripplanner.directionsearch.cache;

import com.zensario.transit.tripplanner.entity.TripPlanEntity;

import java.util.List;

public interface DirectionSearchCache {

	List<TripPlanEntity> get();

	void remove(TripPlanEntity tripPlanEntity);
	
	void put(TripPlanEntity tripPlanEntity);
	
	void putAll(List<TripPlanEntity> tripPlanEntityList);

	boolean isCached();

	void delete();
}

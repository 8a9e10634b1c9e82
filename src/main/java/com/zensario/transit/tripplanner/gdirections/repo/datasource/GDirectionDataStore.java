/*
 * Storage contract for direction results: get gives a stream of the full list, and remove and put
 * each make a single change and report a Boolean.
 */
package com.zensario.transit.tripplanner.gdirections.repo.datasource;

import com.zensario.transit.tripplanner.model.DirectionResults;

import java.util.List;

import rx.Observable;
import rx.Single;

public interface GDirectionDataStore {
	Observable<List<DirectionResults>> get();
	Single<Boolean> remove(DirectionResults model);
	Single<Boolean> put(DirectionResults directionResults);
}

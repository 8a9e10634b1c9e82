/*
 * Lists, stores and removes DirectionResults, with each operation returned as an Observable; put
 * and remove each emit a Boolean outcome.
 */
package com.zensario.transit.domain;

import com.zensario.transit.tripplanner.model.DirectionResults;

import java.util.List;

import rx.Observable;

public interface GDirectionRepository {
    Observable<List<DirectionResults>> get();

    Observable<Boolean> put(DirectionResults results);

    Observable<Boolean> remove(DirectionResults results);
}

/*
 * Repository that passes each call to the injected GDirectionDataStore. get returns the store's
 * Observable unchanged, while remove and put turn the store's Single results into Observables, so
 * callers work with one Observable-based interface.
 */
package com.zensario.transit.tripplanner.gdirections.repo;

import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;
import com.zensario.transit.tripplanner.model.DirectionResults;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class GDirectionDataRepository implements GDirectionRepository {
	
	private final GDirectionDataStore dataStore;
	
	@Inject
	public GDirectionDataRepository(GDirectionDataStore dataStore) {
		this.dataStore = dataStore;
	}
	
	@Override
	public Observable<List<DirectionResults>> get() {
		return dataStore.get();
	}
	
	@Override
	public Observable<Boolean> remove(DirectionResults model) {
		// The Single gives either one true or an error, so the Observable emits one item and
		// completes, or fails.
		return dataStore.remove(model).toObservable();
	}
	
	@Override
	public Observable<Boolean> put(DirectionResults model) {
		return dataStore.put(model).toObservable();
	}
}

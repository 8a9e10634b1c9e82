/*
 * Adapts the trip-plan data store to the domain repository interface. On reads, the store's
 * entities are mapped one by one into TripPlanRequest objects. Writes pass requests straight to
 * the data store and expose its result as an Observable of Boolean, so callers see one reactive
 * type for reads and writes.
 */
package com.zensario.transit.tripplanner.directionsearch.repo;

import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class DirectionSearchDataRepository implements DirectionSearchRepository {

    private final TripPlanEntityDataMapper mapper;
    private final DirectionSearchDataStore dataStore;

    @Inject
    public DirectionSearchDataRepository(TripPlanEntityDataMapper mapper, DirectionSearchDataStore dataStore) {
        this.mapper = mapper;
        this.dataStore = dataStore;
    }

    @Override
    public Observable<List<TripPlanRequest>> get() {
        // The mapping runs each time the data store's Observable emits a list, not when get is
        // called.
        return dataStore.get().map(new Func1<List<TripPlanEntity>, List<TripPlanRequest>>() {
            @Override
            public List<TripPlanRequest> call(List<TripPlanEntity> mappedEntityList) {
                // The list is sized up front so it does not grow. The output keeps the input
                // order, with one request for each entity.
                List<TripPlanRequest> response = new ArrayList<>(mappedEntityList.size());
                for (TripPlanEntity entity : mappedEntityList) {
                    response.add(mapper.transformEntity(entity));
                }
                return response;
            }
        });
    }

    @Override
    public Observable<Boolean> remove(TripPlanRequest entity) {
        // toObservable converts the data store's result, so every write method returns the
        // repository's Observable type.
        return dataStore.remove(entity).toObservable();
    }

    @Override
    public Observable<Boolean> put(TripPlanRequest entity) {
        return dataStore.put(entity).toObservable();
    }

    @Override
    public Observable<Boolean> putAll(List<TripPlanRequest> entityList) {
        return dataStore.putAll(entityList).toObservable();
    }
}

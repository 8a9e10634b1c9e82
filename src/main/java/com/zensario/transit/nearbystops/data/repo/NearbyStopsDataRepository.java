package com.zensario.transit.nearbystops.data.repo;

import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.entity.SavedNearbyStopsEntity;
import com.zensario.transit.entity.mapper.NearbyStopsEntityDataMapper;
import com.zensario.transit.model.NearbyStops;
import com.zensario.transit.model.SavedNearbyStopsRequest;
import com.zensario.transit.model.StopsNearLocationRequest;
import com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStore;
import com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStoreFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link com.zensario.transit.domain.NearbyStopsRepository} for retrieving nearby stops data.
 */
@Singleton
public class NearbyStopsDataRepository implements NearbyStopsRepository {

  /**
   * Both dependencies are injected and final, so this singleton holds one factory and one mapper
   * for its whole lifetime.
   */
  private final NearbyStopsDataStoreFactory dataStoreFactory;
  private final NearbyStopsEntityDataMapper nsEntityDataMapper;

  /**
   * Constructs a {@link com.zensario.transit.domain.NearbyStopsRepository}.
   *
   * @param dataStoreFactory        A factory to construct different data source implementations.
   * @param nsEntityDataMapper A mapper to transform
   *                                {@link com.zensario.transit.entity.NearbyStopsEntity}s into
   *                                {@link com.zensario.transit.model.NearbyStops}.
   */
  @Inject
  public NearbyStopsDataRepository(NearbyStopsDataStoreFactory dataStoreFactory,
                            NearbyStopsEntityDataMapper nsEntityDataMapper) {
    this.dataStoreFactory = dataStoreFactory;
    this.nsEntityDataMapper = nsEntityDataMapper;
  }

  /**
   * Gets an {@link com.zensario.transit.model.NearbyStops} for the given request.
   *
   * @param stopsNearLocationRequest The location request.
   * @return {@link Observable} emitting the mapped {@link NearbyStops}.
   */
  @Override
  public Observable<NearbyStops> nearbyStops(StopsNearLocationRequest stopsNearLocationRequest) {
    // The store is chosen once for each call, so a change to the cache state between calls can
    // switch the source from disk to cloud.
    final NearbyStopsDataStore nearbyStopsDataStore =
      this.dataStoreFactory.create(stopsNearLocationRequest);
    // map runs on each emitted entity; if the mapper throws, the error is delivered to the
    // subscriber's onError instead of escaping the call.
    return nearbyStopsDataStore.nearbyStops(stopsNearLocationRequest)
      .map(new Func1<NearbyStopsEntity, NearbyStops>() {
        @Override
        public NearbyStops call(NearbyStopsEntity nearbyStopsEntity) {
          return nsEntityDataMapper.transform(nearbyStopsEntity);
        }
      });
  }

  /**
   * Saved stops always bypass the cache and go to the cloud, and the entity is returned without
   * mapping, unlike nearbyStops.
   */
  @Override
  public Observable<SavedNearbyStopsEntity> savedNearbyStops(SavedNearbyStopsRequest request) {
    return dataStoreFactory.createCloudSavedDataStore()
      .savedNearbyStops(request);
  }
}

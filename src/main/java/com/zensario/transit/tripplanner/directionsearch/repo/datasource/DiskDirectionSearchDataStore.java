/*
 * Adapts a DirectionSearchCache to the reactive data store contract. Each write maps request
 * models to entities with TripPlanEntityDataMapper and then hands them to the cache, while reads
 * pass the cache's list through unchanged. No work happens until a caller subscribes, because
 * every method wraps its body in Observable.create or Single.create. Any exception thrown by the
 * mapper or the cache reaches the subscriber through onError.
 */
package com.zensario.transit.tripplanner.directionsearch.repo.datasource;

import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCache;
import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper;
import com.zensario.transit.tripplanner.model.TripPlanRequest;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

@Singleton
public class DiskDirectionSearchDataStore implements DirectionSearchDataStore {

  private final TripPlanEntityDataMapper mapper;
  private final DirectionSearchCache cache;

  @Inject
  public DiskDirectionSearchDataStore(DirectionSearchCache cache, TripPlanEntityDataMapper mapper) {
    this.cache = cache;
    this.mapper = mapper;
  }

  @Override
  public Observable<List<TripPlanEntity>> get() {
    // The cache is read on every subscription, so each subscriber gets a fresh read rather than a
    // shared result.
    return Observable.create(new Observable.OnSubscribe<List<TripPlanEntity>>() {
      @Override
      public void call(Subscriber<? super List<TripPlanEntity>> subscriber) {
        try {
          subscriber.onNext(cache.get());
        } catch (Exception e) {
          subscriber.onError(e);
        } finally {
          subscriber.onCompleted();
        }
      }
    });
  }

  @Override
  public Single<Boolean> remove(final TripPlanRequest model) {
    return Single.create(new Single.OnSubscribe<Boolean>() {
      @Override
      public void call(SingleSubscriber<? super Boolean> subscriber) {
        try {
          // transformModel returns null for a null request, so a null model reaches cache.remove
          // as a null entity.
          TripPlanEntity entity = mapper.transformModel(model);
          cache.remove(entity);
          // The value is always true on success, and failures arrive as errors rather than as
          // false.
          subscriber.onSuccess(true);
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
  }

  @Override
  public Single<Boolean> put(final TripPlanRequest model) {
    return Single.create(new Single.OnSubscribe<Boolean>() {
      @Override
      public void call(SingleSubscriber<? super Boolean> subscriber) {
        try {
          TripPlanEntity entity = mapper.transformModel(model);
          cache.put(entity);
          subscriber.onSuccess(true);
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
  }

  @Override
  public Single<Boolean> putAll(final List<TripPlanRequest> models) {
    return Single.create(new Single.OnSubscribe<Boolean>() {
      @Override
      public void call(SingleSubscriber<? super Boolean> subscriber) {
        try {
          // The list is sized to the request count, and every request is mapped before the cache
          // is touched, so a failure while mapping leaves the cache unchanged; a null list fails
          // at size() and goes to onError.
          List<TripPlanEntity> entities = new ArrayList<>(models.size());
          for (TripPlanRequest model : models) {
            entities.add(mapper.transformModel(model));
          }
          cache.putAll(entities);
          subscriber.onSuccess(true);
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
  }

}

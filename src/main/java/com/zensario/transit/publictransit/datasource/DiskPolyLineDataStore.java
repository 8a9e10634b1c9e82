/*
 * Serves route polylines from PublicTransitCache. putPolyLines writes a list straight through and
 * returns the cache's long array. getTransitPolyLine reads a single entity for a StopModel lazily
 * on each subscription and maps it to a TransitPolyLine. Null input and cache exceptions reach the
 * subscriber through onError instead of being thrown to the caller.
 */
package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.entity.TransitPolyLineEntity;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Singleton
public class DiskPolyLineDataStore implements PolyLineDataStore {

    private final PublicTransitCache cache;

    @Inject public DiskPolyLineDataStore(PublicTransitCache cache) {
        this.cache = cache;
    }

    @Override public long[] putPolyLines(List<TransitPolyLine> polyLines) {
        return cache.putTransitPolyLines(polyLines);
    }

    @Override public Observable<TransitPolyLine> getTransitPolyLine(final StopModel request) {
        // Observable.create defers the cache read until subscription, so it runs on whatever
        // thread subscribes. Each subscription performs its own read.
        return Observable.create(new Observable.OnSubscribe<TransitPolyLineEntity>() {
            @Override public void call(Subscriber<? super TransitPolyLineEntity> subscriber) {
                // The request is checked first and then its routeId. Each missing value produces
                // its own NullPointerException message via onError, and the cache is never
                // queried.
                if (request != null) {
                    if (request.routeId() != null) {
                        try {
                            TransitPolyLineEntity polyLineEntity = cache.getTransitPolyLine(request);
                            subscriber.onNext(polyLineEntity);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // Any exception from the cache read ends the stream with an error, so
                            // no item and no completion are emitted.
                            subscriber.onError(e);
                        }

                    } else {
                        subscriber.onError(new NullPointerException("routeId is null!"));
                    }
                } else {
                    subscriber.onError(new NullPointerException("stopModel is null!"));
                }
            }
        }).map(new Func1<TransitPolyLineEntity, TransitPolyLine>() {
            @Override public TransitPolyLine call(TransitPolyLineEntity polyLineEntity) {
                // The entity's stop id, encoded polyline, colour, route id and direction are
                // copied in this constructor order.
                return new TransitPolyLine(
                        polyLineEntity.getStopId(),
                        polyLineEntity.getEncodedPolyLine(),
                        polyLineEntity.getColorHex(),
                        polyLineEntity.getRouteId(),
                        polyLineEntity.getDirection()
                );
            }
        });
    }
}

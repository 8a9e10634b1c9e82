/*
 * Wraps the synchronous GDirectionCache in RxJava types, so no cache work runs until a caller
 * subscribes. get reads the whole cached list, while remove and put change one entry and report
 * true on success. An exception from the cache goes to the subscriber as an error and is not
 * thrown to the code that made the call.
 */
package com.zensario.transit.tripplanner.gdirections.repo.datasource;

import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCache;
import com.zensario.transit.tripplanner.model.DirectionResults;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

@Singleton
public class DiskGDirectionDataStore implements GDirectionDataStore {
	
	private final GDirectionCache cache;
	
	@Inject
	public DiskGDirectionDataStore(GDirectionCache cache) {
		this.cache = cache;
	}
	
	@Override
	public Observable<List<DirectionResults>> get() {
		return Observable.create(new Observable.OnSubscribe<List<DirectionResults>>() {
			@Override
			public void call(Subscriber<? super List<DirectionResults>> subscriber) {
				try {
					// Each subscription reads the cache again, so a later subscriber sees the
					// contents as they are then.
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
	public Single<Boolean> remove(final DirectionResults model) {
		return Single.create(new Single.OnSubscribe<Boolean>() {
			@Override
			public void call(SingleSubscriber<? super Boolean> subscriber) {
				try {
					cache.remove(model);
					// True is emitted only after cache.remove returns; if it throws, onSuccess is
					// skipped and the exception goes to onError.
					subscriber.onSuccess(true);
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		});
	}
	
	@Override
	public Single<Boolean> put(final DirectionResults model) {
		return Single.create(new Single.OnSubscribe<Boolean>() {
			@Override
			public void call(SingleSubscriber<? super Boolean> subscriber) {
				try {
					cache.put(model);
					subscriber.onSuccess(true);
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		});
	}
}

package com.zensario.transit.nearbystops.data.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.entity.NearbyStopsEntity;
import com.zensario.transit.model.StopsNearLocationRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Implementation of {@link com.zensario.transit.nearbystops.data.cache.NearbyStopsCache} to
 * store stopsnearlocation data. Caching is not implemented yet: nothing is stored and
 * nothing is reported as cached.
 */
@Singleton
public class NearbyStopsCacheImpl implements NearbyStopsCache {

  /**
   * Held for a future storage backend; no method here reads these fields yet.
   */
  private final Context context;
  private final ThreadExecutor threadExecutor;

  /**
   * Constructor of the class {@link com.zensario.transit.nearbystops.data.cache.NearbyStopsCacheImpl}.
   *
   * @param context        The application context.
   * @param threadExecutor {@link com.zensario.transit.domain.executor.ThreadExecutor} to
   *                       execute and
   *                       retrieve data.
   */
  @Inject
  public NearbyStopsCacheImpl(Context context, ThreadExecutor threadExecutor) {
    this.context = context;
    this.threadExecutor = threadExecutor;
  }

  @Override
  public Observable<NearbyStopsEntity> get(StopsNearLocationRequest cachedRequest) {
    // Callers must check isCached first, because any call here throws; the data store factory only
    // routes to the disk store when isCached reports true, which this class never does.
    throw new UnsupportedOperationException("Operation is not available!!!");
  }

  /**
   * Does nothing; entities are not stored.
   *
   * @param nseToCache {@link NearbyStopsEntity} to cache.
   */
  @Override
  public void put(NearbyStopsEntity nseToCache) {
  }

  /**
   * Always reports the request as not cached.
   *
   * @param cachedRequest A {@link StopsNearLocationRequest}.
   * @return <code>false</code>.
   */
  @Override
  public boolean isCached(StopsNearLocationRequest cachedRequest) {
    // Returning false keeps NearbyStopsDataStoreFactory.create from ever choosing the disk store,
    // so every request goes to the cloud.
    return false;
  }

  /**
   * Always reports the request as not expired.
   *
   * @param cachedRequest A {@link StopsNearLocationRequest}.
   * @return <code>false</code>.
   */
  @Override
  public boolean isExpired(StopsNearLocationRequest cachedRequest) {
    // Not expired combined with not cached still sends requests to the cloud, because create
    // requires both conditions to be met.
    return false;
  }

  /**
   * Does nothing; there are no stored values to evict.
   */
  @Override
  public void deleteAll() {

  }
}

/*
 * Dagger factory for the cache: get() pulls a BriteDatabase from the injected provider and builds
 * a new PublicTransitCacheImpl on each call, while the static create and newInstance offer the
 * same construction without a factory instance.
 */
package com.zensario.transit.publictransit.cache;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicTransitCacheImpl_Factory implements Factory<PublicTransitCacheImpl> {
  private final Provider<BriteDatabase> dbProvider;

  public PublicTransitCacheImpl_Factory(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PublicTransitCacheImpl get() {
    return newInstance(dbProvider.get());
  }

  public static PublicTransitCacheImpl_Factory create(Provider<BriteDatabase> dbProvider) {
    return new PublicTransitCacheImpl_Factory(dbProvider);
  }

  public static PublicTransitCacheImpl newInstance(BriteDatabase database) {
    return new PublicTransitCacheImpl(database);
  }
}

/*
 * Empty realtime stop cache, built by injection through its no-argument constructor in singleton
 * scope.
 */
package com.zensario.transit.realtime.cache;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * {@link RTStopCache} implementation.
 */
@Singleton
public class RTStopCacheImpl implements RTStopCache {

    @Inject
    public RTStopCacheImpl() {
    }

}

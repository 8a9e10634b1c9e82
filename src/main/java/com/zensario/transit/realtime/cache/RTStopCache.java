/*
 * Declares no methods; holders can only store it and pass it along.
 */
package com.zensario.transit.realtime.cache;

public interface RTStopCache {

}

/*
 * Lets an object hand out a component of type C to callers.
 */
package com.zensario.transit.internal;

public interface HasComponent<C> {
  C getComponent();
}

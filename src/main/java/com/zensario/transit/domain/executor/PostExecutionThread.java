package com.zensario.transit.domain.executor;

import rx.Scheduler;

/**
 * Interface to be implemented by a custom threading implementation, to process
 * result on the specified thread.
 */
public interface PostExecutionThread {
  /**
   * Scheduler on which use case results are delivered to subscribers.
   */
  Scheduler getScheduler();
}

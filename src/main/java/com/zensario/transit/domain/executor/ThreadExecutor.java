package com.zensario.transit.domain.executor;

import java.util.concurrent.Executor;

/**
 * Interface to be implemented by a custom threading implementation, to
 * execute interactor use cases.
 */
public interface ThreadExecutor extends Executor {
}

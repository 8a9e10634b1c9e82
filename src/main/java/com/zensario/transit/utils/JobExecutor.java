/*
 * Runs submitted Runnables on a thread pool of daemon threads, which a private thread factory
 * names in sequence. execute() hands each task straight to the pool, which queues the task when
 * every core thread is busy.
 */
package com.zensario.transit.utils;

import com.zensario.transit.domain.executor.ThreadExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decorated {@link ThreadPoolExecutor}: the pool the use cases run on.
 */
@Singleton
public class JobExecutor implements ThreadExecutor {

    /**
     * While fewer than three threads exist, the pool starts a new thread for each task, even if
     * another thread is idle. After that, tasks wait in the queue.
     */
    private static final int INITIAL_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 10;

    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private final ThreadPoolExecutor threadPoolExecutor;

    @Inject
    public JobExecutor() {
        // No capacity is set, so tasks beyond the busy core threads wait here in the order they
        // were submitted.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        this.threadPoolExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue, new JobThreadFactory());
    }

    @Override
    public void execute(Runnable runnable) {
        this.threadPoolExecutor.execute(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        private static final String THREAD_NAME = "android_";
        private int counter = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, THREAD_NAME + counter++);
            // Daemon threads, so an idle pool never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}

// Stand-in for Google Play services (tasks): waits for a Task off the main thread.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {

    private Tasks() {
    }

    public static <T> T await(Task<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // No main-thread check here, unlike Play services, which throws IllegalStateException
        // there.
        if (!task.finished.await(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}

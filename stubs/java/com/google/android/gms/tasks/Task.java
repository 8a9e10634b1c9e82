// Stand-in for Google Play services (tasks): a result that arrives later, set through a TaskCompletionSource.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Task<T> {

    final CountDownLatch finished = new CountDownLatch(1);
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private T result;
    private Exception exception;

    Task() {
    }

    synchronized void finish(T result, Exception exception) {
        if (finished.getCount() == 0) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        this.exception = exception;
        finished.countDown();
        for (OnCompleteListener<T> listener : listeners) {
            tell(listener);
        }
        listeners.clear();
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized boolean isSuccessful() {
        return finished.getCount() == 0 && exception == null;
    }

    /** Throws IllegalStateException before the task finishes and RuntimeException if it failed. */
    public synchronized T getResult() {
        if (finished.getCount() > 0) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services throws RuntimeExecutionException, a RuntimeException subclass, here;
            // this stub throws a plain RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The listener is called on the main thread once the task has finished. */
    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (finished.getCount() == 0) {
            tell(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private void tell(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}

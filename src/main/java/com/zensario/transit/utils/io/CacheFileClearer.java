/*
 * Deletes one file when run, so that the deletion can be handed to an executor.
 */
package com.zensario.transit.utils.io;

import java.io.File;

/**
 * {@link Runnable} class for removing a file from the disk cache.
 */
public class CacheFileClearer implements Runnable {
    private final File fileToClear;

    public CacheFileClearer(File fileToClear) {
        this.fileToClear = fileToClear;
    }

    @Override
    public void run() {
        // delete() returns false on failure, including when the file is missing. That result is
        // dropped, so run() never reports it.
        fileToClear.delete();
    }
}

/*
 * Holds a file and its new text and, when run, writes the text over whatever the file held by
 * calling FileManager.writeToFile. This lets the blocking write run off the caller's thread.
 */
package com.zensario.transit.utils.io;

import java.io.File;

/**
 * {@link Runnable} class for writing to the disk cache, replacing what the file held.
 */
public class CacheOverwriter implements Runnable {
    private final FileManager fileManager;
    private final File fileToWrite;
    private final String fileContent;

    public CacheOverwriter(FileManager fileManager, File fileToWrite, String fileContent) {
        this.fileManager = fileManager;
        this.fileToWrite = fileToWrite;
        this.fileContent = fileContent;
    }

    @Override
    public void run() {
        fileManager.writeToFile(fileToWrite, fileContent);
    }
}

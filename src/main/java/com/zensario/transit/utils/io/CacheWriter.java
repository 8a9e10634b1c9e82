/*
 * When run, writes the text only if FileManager reports the file as missing, so an existing cache
 * entry keeps its content. CacheOverwriter is the variant that replaces the content.
 */
package com.zensario.transit.utils.io;

import java.io.File;

/**
 * {@link Runnable} class for writing to the disk cache; a file that already exists is left as it
 * is.
 */
public class CacheWriter implements Runnable {
    private final FileManager fileManager;
    private final File fileToWrite;
    private final String fileContent;

    public CacheWriter(FileManager fileManager, File fileToWrite, String fileContent) {
        this.fileManager = fileManager;
        this.fileToWrite = fileToWrite;
        this.fileContent = fileContent;
    }

    @Override
    public void run() {
        if (!fileManager.exists(fileToWrite)) {
            fileManager.writeToFile(fileToWrite, fileContent);
        }
    }
}

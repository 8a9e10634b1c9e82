/*
 * Persists a list of DirectionResults as one serialized file in the app's files directory. Reads
 * deserialize the whole file on the calling thread. The put and remove methods hand a
 * read-modify-write job to the ThreadExecutor, and delete hands off a CacheFileClearer. The put
 * and remove jobs hold fileLock for the whole read, change and rewrite, so two queued changes
 * cannot overwrite each other's edits. Because writes are queued, a get issued right after put or
 * remove may not yet see the change.
 */
package com.zensario.transit.tripplanner.gdirections.cache;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.CacheFileClearer;
import com.zensario.transit.utils.io.CacheOverwriter;
import com.zensario.transit.utils.io.FileManager;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GDirectionCacheImpl implements GDirectionCache {

    private static final String DEFAULT_FILE_NAME_PREFIX = "directionResults_";
    private static final String TAG = "GDirCache";

    private final Context context;
    private final File cacheDir;
    private final FileManager fileManager;
    private final GsonSerializer serializer;
    private final ThreadExecutor threadExecutor;
    /**
     * Guards the read-modify-write sequence in put and remove, and get, isCached and delete do not
     * take it.
     */
    private final Object fileLock = new Object();



    @Inject
    public GDirectionCacheImpl(ThreadExecutor threadExecutor, FileManager fileManager,
                               GsonSerializer serializer, Context context) {
        // Fails at construction when a dependency is missing, rather than later when first used.
        if (context == null || serializer == null || fileManager == null
            || threadExecutor == null) {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        // Keeps the application context rather than the one passed in, so this singleton does not
        // hold on to a short-lived context.
        this.context = context.getApplicationContext();

        // Resolved once here, and every file path is built under this directory.
        this.cacheDir = this.context.getFilesDir();
        this.threadExecutor = threadExecutor;
        this.fileManager = fileManager;
        this.serializer = serializer;
    }


    @Override
    public List<DirectionResults> get() {
        Log.d(TAG, "retrieving all TripPlans");
        return getInternal();
    }

    private List<DirectionResults> getInternal() {
        final File directionResultsFile = buildFile();
        final String fileContent = this.fileManager.readFileContent(directionResultsFile);
        // Parses the whole file on each call, and put and remove change the returned list in place
        // before writing it back.
        return this.serializer.deserializeDirectionResults(fileContent);
    }

    @Override
    public void remove(final DirectionResults directionResults) {
        // A null argument is ignored, and nothing is queued.
        if (null != directionResults) {
            Log.d(TAG, "removing: " + directionResults.toString());
            executeAsynchronously(new Runnable() {
                @Override
                public void run() {
                    synchronized (fileLock) {
                        // Reads the file after any change queued earlier has been written.
                        final List<DirectionResults> currentPlans = getInternal();
                        // List.remove(Object) drops the first element equal to the argument, which
                        // is the dr just found, so one call removes only one of any duplicates.
                        for(DirectionResults dr : currentPlans) {
                            if (dr.equals(directionResults)) {
                                currentPlans.remove(directionResults);
                                // stop iterating: the list was modified
                                break;
                            }
                        }


                        // The file is rewritten even when nothing matched, with the same content
                        // as before.
                        final File directionResultsFile = buildFile();
                        final String dirResultsToWrite = serializer.serializeDirectionResults(currentPlans);
                        final CacheOverwriter cacheWriter = new CacheOverwriter(fileManager,
                                                                            directionResultsFile,
                                                                            dirResultsToWrite);
                        cacheWriter.run();
                    }
                }
            });
        }
    }

    @Override
    public void put(final DirectionResults directionResults) {
        if (null != directionResults) {
            Log.d(TAG, "adding: " + directionResults.toString());
            executeAsynchronously(new Runnable() {
                @Override
                public void run() {
                    synchronized (fileLock) {
                        final List<DirectionResults> currentPlans = getInternal();

                        // Skips the write entirely when an equal entry is already stored, so put
                        // never adds a duplicate.
                        if (!currentPlans.contains(directionResults)) {
                            currentPlans.add(directionResults);

                            final File directionResultsFile = buildFile();
                            final String dirResultsToWrite = serializer.serializeDirectionResults(currentPlans);
                            final CacheOverwriter cacheWriter = new CacheOverwriter(fileManager,
                                                                                directionResultsFile,
                                                                                dirResultsToWrite);
                            cacheWriter.run();
                        }
                    }
                }
            });

        }

    }

    @Override
    public boolean isCached() {
        final File directionResultsFile = buildFile();
        // Reports only that the file exists, not whether it holds any entries.
        return this.fileManager.exists(directionResultsFile);
    }

    @Override
    public void delete() {
        final File directionResultsFile = buildFile();
        final CacheFileClearer cacheFileClearer = new CacheFileClearer(directionResultsFile);
        // Queued like put and remove but without taking fileLock.
        executeAsynchronously(cacheFileClearer);
    }

    /**
     * Always builds the same path, the files directory joined to the fixed prefix, which serves as
     * the full file name, for example filesDir/directionResults_.
     */
    private File buildFile() {
        final StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(this.cacheDir.getPath());
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append(DEFAULT_FILE_NAME_PREFIX);
        return new File(fileNameBuilder.toString());
    }

    /**
     * Executes a {@link Runnable} in another Thread.
     *
     * @param runnable {@link Runnable} to execute
     */
    private void executeAsynchronously(Runnable runnable) {
        this.threadExecutor.execute(runnable);
    }
}

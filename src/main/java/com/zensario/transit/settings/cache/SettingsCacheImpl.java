/*
 * Caches one TTSettingsEntity as serialized text in a fixed file under the app cache directory,
 * with the time of the last write stored through the file manager's long preferences. get reads
 * and deserializes the file when subscribed; put serializes and queues a write only when no file
 * exists yet, then records the time. isExpired compares that time with a 24-hour window and queues
 * deletion once it has passed. Writes and deletes run on the thread executor, while reads,
 * existence checks and preference access run on the caller's thread.
 */
package com.zensario.transit.settings.cache;

import android.content.Context;

import com.zensario.transit.data.exception.TTAppSettingsNotFound;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.CacheFileClearer;
import com.zensario.transit.utils.io.CacheWriter;
import com.zensario.transit.utils.io.FileManager;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

@Singleton
public class SettingsCacheImpl implements SettingsCache
{
    private static final String SETTINGS_KEY_LAST_CACHE_UPDATE = "settings_last_cache_update";
    private static final String SETTINGS_FILE_NAME = "com.zensario.transit.SETTINGS";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int before widening to long.
     */
    private static final long EXPIRATION_TIME = 24 * 60 * 60 * 1000; // 24 hours
    private static final String DEFAULT_FILE_NAME = "settings_";

    private final File cacheDir;
    private final Context context;
    private final GsonSerializer serializer;
    private final FileManager fileManager;
    private final ThreadExecutor threadExecutor;

    @Inject
    public SettingsCacheImpl(Context context, GsonSerializer settingsCacheSerializer,
            FileManager fileManager, ThreadExecutor executor)
    {

        if (context == null || settingsCacheSerializer == null || fileManager == null
            || executor == null)
        {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        // Keeps the application context, so this singleton holds no activity.
        this.context = context.getApplicationContext();
        this.cacheDir = this.context.getCacheDir();
        this.serializer = settingsCacheSerializer;
        this.fileManager = fileManager;
        this.threadExecutor = executor;
    }

    @Override
    public Observable<TTSettingsEntity> get() {
        // Nothing is read until subscription, and each subscriber rereads the file; a null
        // deserialization result becomes a TTAppSettingsNotFound error, not an empty stream.
        return Observable.create(new Observable.OnSubscribe<TTSettingsEntity>() {
            @Override
            public void call(Subscriber<? super TTSettingsEntity> subscriber) {
                File fileSettingsEntity = buildFile();
                String fileContent = fileManager.readFileContent(fileSettingsEntity);
                TTSettingsEntity settingsEntity = serializer.deserializeSettings(fileContent);

                if (settingsEntity != null) {
                    subscriber.onNext(settingsEntity);
                    subscriber.onCompleted();
                }
                else {
                    subscriber.onError(new TTAppSettingsNotFound());
                }
            }
        });
    }

    @Override public void put(TTSettingsEntity settings)
    {
        if (settings != null)
        {
            File settingsFile = buildFile();

            // When the file already exists put does nothing, so new settings do not replace the
            // cached copy until delete has removed it.
            if (!isCached()) {
                String jsonString = this.serializer.serializeSettings(settings);
                executeAsynchronously(new CacheWriter(this.fileManager, settingsFile, jsonString));
                // The time is stored on this thread once the write is queued, not when the write
                // finishes.
                setLastCacheUpdateTimeMillis();
            }
        }
    }

    /**
     * Checks if an element (Settings) exists in the cache.
     */
    @Override public boolean isCached()
    {
        File file = buildFile();
        return this.fileManager.exists(file);
    }

    /**
     * Checks if the cache is expired.
     */
    @Override public boolean isExpired()
    {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = this.getLastCacheUpdateTimeMillis();
        // The check is strictly greater than: written at 1,000 ms and checked at 86,401,000 gives
        // exactly 86,400,000, which is not expired; one millisecond later it is.
        boolean expired = ((currentTime - lastUpdateTime) > EXPIRATION_TIME);

        if (expired) {
            // Deletion is only queued, so isCached may still return true right after this returns.
            this.delete();
        }

        return expired;
    }

    @Override public void delete()
    {
        executeAsynchronously(new CacheFileClearer(buildFile()));
    }

    /**
     * Build a file, used to be inserted in the disk cache.
     *
     * @return A valid file.
     */
    private File buildFile() {
        // Every call builds the same path, so only one settings entity can be cached at a time.
        return new File(this.cacheDir.getPath() + File.separator + DEFAULT_FILE_NAME);
    }

    /**
     * Set in millis, the last time the cache was updated.
     */
    private void setLastCacheUpdateTimeMillis() {
        long currentMillis = System.currentTimeMillis();
        this.fileManager.writeToLongPreferences(this.context, SETTINGS_FILE_NAME, SETTINGS_KEY_LAST_CACHE_UPDATE,
            currentMillis);
    }

    /**
     * Get in millis, the last time the cache was updated.
     */
    private long getLastCacheUpdateTimeMillis() {
        return this.fileManager.getFromLongPreferences(this.context, SETTINGS_FILE_NAME, SETTINGS_KEY_LAST_CACHE_UPDATE);
    }

    private void executeAsynchronously(Runnable runnable)
    {
        this.threadExecutor.execute(runnable);
    }
}

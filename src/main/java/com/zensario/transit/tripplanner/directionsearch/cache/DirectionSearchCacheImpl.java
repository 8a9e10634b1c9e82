/*
 * Stores the trip-plan list as one JSON file in the app's cache directory and keeps the latest
 * serialized list in memory. Each change reads the current list, edits it, serializes it, stores
 * the JSON in pendingContent and hands the file write to the thread executor, so callers never
 * wait on disk. Reads use pendingContent when it is set and fall back to the file, so they see a
 * change before the background write has finished.
 */
package com.zensario.transit.tripplanner.directionsearch.cache;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.tripplanner.entity.TripPlanEntity;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.CacheFileClearer;
import com.zensario.transit.utils.io.CacheOverwriter;
import com.zensario.transit.utils.io.FileManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DirectionSearchCacheImpl implements DirectionSearchCache {

	private static final String TAG = "DirSrchCache";
	/**
	 * The whole cache is this one file name, which buildFile appends to the cache directory with
	 * no suffix.
	 */
	private static final String DEFAULT_FILE_NAME_PREFIX = "tripplans_";
	private final Context context;
	private final File cacheDir;
	private final ThreadExecutor threadExecutor;
	private final FileManager fileManager;
	private final GsonSerializer serializer;
	/**
	 * Holds the JSON most recently handed to the executor and is volatile so any thread sees the
	 * last value set. Null means reads go to disk. remove, put and putAll set it, and only delete
	 * clears it.
	 */
	private volatile String pendingContent;

	@Inject
	public DirectionSearchCacheImpl(ThreadExecutor threadExecutor, FileManager fileManager, GsonSerializer serializer, Context appContext) {
		// All four dependencies are checked here, so a wiring mistake fails at construction and
		// not at the first cache call.
		if (appContext == null || serializer == null || fileManager == null || threadExecutor == null) {
			throw new IllegalArgumentException("Invalid null parameter");
		}
		// Keeping the application context means this singleton does not hold on to a shorter-lived
		// context passed in by the caller.
		this.context = appContext.getApplicationContext();
		this.cacheDir = context.getCacheDir();
		this.threadExecutor = threadExecutor;
		this.fileManager = fileManager;
		this.serializer = serializer;
	}

	
	@Override
	public List<TripPlanEntity> get() {
		Log.d(TAG, "retrieving all TripPlans");
		return getInternal();
	}

	private List<TripPlanEntity> getInternal() {
		// Reading the volatile field once means the null check and the later use see the same
		// value.
		String fileContent = pendingContent;
		if (fileContent == null) {
			File file = buildFile();
			fileContent = fileManager.readFileContent(file);
		}
		return serializer.deserializeTripPlans(fileContent);
	}

	@Override
	public void remove(TripPlanEntity tripPlanEntity) {
		if (tripPlanEntity != null) {
			Log.d(TAG, "removing: " + tripPlanEntity.toString());
			
			// Removal edits a freshly deserialized list and drops every entry equal to the
			// argument, so duplicates all go. The list is rewritten even when nothing matched.
			List<TripPlanEntity> tripPlanEntityList = getInternal();
			Iterator<TripPlanEntity> iterator = tripPlanEntityList.iterator();
			while (iterator.hasNext()) {
				TripPlanEntity cachedItem = iterator.next();
				if(cachedItem.equals(tripPlanEntity)) {
					iterator.remove();
				}
			}
			File file = buildFile();
			String jsonString = serializer.serializeTripPlans(tripPlanEntityList);
			pendingContent = jsonString;
			// The rewrite runs on the executor; until then reads use the queued content.
			executeAsynchronously(new CacheOverwriter(fileManager, file, jsonString));
		}
	}

	@Override
	public void put(TripPlanEntity tripPlanEntity) {
		if (tripPlanEntity != null) {
			Log.d(TAG, "adding: " + tripPlanEntity.toString());
			
			List<TripPlanEntity> tripPlanEntityList = getInternal();
			// The duplicate check uses equals. When the entry is already present, nothing is
			// serialized, queued or changed in memory.
			if(!tripPlanEntityList.contains(tripPlanEntity)) {
				tripPlanEntityList.add(tripPlanEntity);
				File file = buildFile();
				String jsonString = serializer.serializeTripPlans(tripPlanEntityList);
				pendingContent = jsonString;
				executeAsynchronously(new CacheOverwriter(fileManager, file, jsonString));
			}
		}
	}
	
	@Override
	public void putAll(List<TripPlanEntity> tripPlanEntityList) {
		if (tripPlanEntityList != null) {
			// The given list replaces the stored list and is not merged with it. An empty list
			// still overwrites the file.
			File file = buildFile();
			String jsonString = serializer.serializeTripPlans(tripPlanEntityList);
			pendingContent = jsonString;
			executeAsynchronously(new CacheOverwriter(fileManager, file, jsonString));
		}
	}

	@Override
	public boolean isCached() {
		// Only the file on disk is checked and pendingContent is ignored, so right after a first
		// put this can return false until the executor has written the file.
		File file = buildFile();
		return fileManager.exists(file);
	}

	@Override
	public void delete() {
		// Clearing the in-memory copy first sends later reads back to the file, which the clearer
		// removes on the executor.
		pendingContent = null;
		executeAsynchronously(new CacheFileClearer(buildFile()));
	}

	private File buildFile() {
		// Example: a cache directory path C gives the file C/tripplans_, the same path on every
		// call.
		return new File(cacheDir.getPath() + File.separator + DEFAULT_FILE_NAME_PREFIX);
	}
	
	private void executeAsynchronously(Runnable runnable) {
		// Returns as soon as the task is queued, so writes never run on the caller's thread.
		threadExecutor.execute(runnable);
	}
	
}

/*
 * Declares the app-wide bindings the dependency graph draws on: the application object as both
 * Context and Application, the Navigator handed in, a BaseApi built on demand, and a run of
 * interface-to-implementation mappings for caches, data stores, repositories and threading. Each
 * mapping method receives a concrete instance already built by the graph and returns it unchanged
 * under its interface type, so consumers depend only on the interface. Every method except
 * provideBaseApi is @Singleton, so the component reuses one instance of each. The module holds
 * only the two objects given to its constructor.
 */
package com.zensario.transit.internal.modules;

import android.app.Application;
import android.content.Context;

import com.zensario.transit.Navigator;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.UIThread;
import com.zensario.transit.domain.AppSettingsRepository;
import com.zensario.transit.domain.DirectionSearchRepository;
import com.zensario.transit.domain.GDirectionRepository;
import com.zensario.transit.domain.NearbyStopsRepository;
import com.zensario.transit.domain.RTStopTimeRepository;
import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.domain.StopScheduleRepository;
import com.zensario.transit.domain.TripScheduleRepository;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCacheImpl;
import com.zensario.transit.nearbystops.data.repo.NearbyStopsDataRepository;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.network.TransitApi;
import com.zensario.transit.publictransit.SearchDataRepository;
import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.publictransit.cache.PublicTransitCacheImpl;
import com.zensario.transit.publictransit.datasource.DiskPolyLineDataStore;
import com.zensario.transit.publictransit.datasource.DiskSearchDataStore;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.publictransit.datasource.SearchDataStore;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.realtime.cache.RTStopCache;
import com.zensario.transit.realtime.cache.RTStopCacheImpl;
import com.zensario.transit.realtime.repo.RTStopTimeDataRepository;
import com.zensario.transit.settings.cache.SettingsCache;
import com.zensario.transit.settings.cache.SettingsCacheImpl;
import com.zensario.transit.settings.repo.SettingsDataRepository;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCacheImpl;
import com.zensario.transit.stopschedule.data.repo.StopScheduleDataRepository;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCache;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCacheImpl;
import com.zensario.transit.tripplanner.directionsearch.repo.DirectionSearchDataRepository;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DiskDirectionSearchDataStore;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCache;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCacheImpl;
import com.zensario.transit.tripplanner.gdirections.repo.GDirectionDataRepository;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.DiskGDirectionDataStore;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCacheImpl;
import com.zensario.transit.tripschedule.data.repo.TripScheduleDataRepository;
import com.zensario.transit.utils.JobExecutor;

import dagger.Provides;

import java.util.TimeZone;

import javax.inject.Singleton;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */

@dagger.Module
public class ApplicationModule {

    /**
     * One object serves three roles: the Context binding, the Application binding, and the source
     * of the application context passed to TransitApi.
     */
    private final TransitTracker application;
    /**
     * Returned as-is by provideNavigator; the module never builds a Navigator of its own.
     */
    private final Navigator navi;

    /**
     * Nothing is checked here, but provideBaseApi dereferences the application, so a null app
     * fails with a NullPointerException the first time a BaseApi is requested.
     */
    public ApplicationModule(TransitTracker app, Navigator navigator) {
        this.application = app;
        this.navi = navigator;
    }

    /**
     * Same object as provideApplication returns, so any class asking for a Context gets the
     * application and never an Activity.
     */
    @Provides
    @Singleton
    Context provideApplicationContext() {
        return this.application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return this.application;
    }

    @Provides
    @Singleton
    Navigator provideNavigator() {
        return navi;
    }

    /**
     * Not scoped, unlike the rest of this module, so each request builds a new TransitApi. The
     * TimeZone, TransitClient and Fetcher come from bindings declared outside this module.
     */
    @Provides
    BaseApi provideBaseApi(TimeZone zone, TransitClient transitClient, Fetcher fetcher){
        return new TransitApi(this.application.getApplicationContext(),
                              zone,
                              transitClient,
                              fetcher);
    }

    /**
     * From here on each method is a pure mapping: the parameter type picks the implementation and
     * the return type is the key Dagger binds. Swapping an implementation means changing only the
     * parameter type, as long as the new class can itself be built by the graph.
     */
    @Provides
    @Singleton
    DirectionSearchCache provideDirectionSearchCache(DirectionSearchCacheImpl directionSearchCache){
        return directionSearchCache;
    }

    /**
     * Ties the direction-search data store to its disk-backed version; the cache and repository
     * bindings around it follow the same pattern.
     */
    @Provides
    @Singleton
    DirectionSearchDataStore provideDirectionSearchDataStore(DiskDirectionSearchDataStore diskDirectionSearchDataStore){
        return diskDirectionSearchDataStore;
    }

    @Provides
    @Singleton
    DirectionSearchRepository provideDirectionSearchRepo(DirectionSearchDataRepository directionSearchDataRepository){
        return directionSearchDataRepository;
    }

    /**
     * Dagger matches on the return type, not the method name, so this binds SearchDataStore even
     * though the name speaks of a cache.
     */
    @Provides
    @Singleton
    SearchDataStore provideDiskSearchDataCache(DiskSearchDataStore diskSearchDataStore){
        return diskSearchDataStore;
    }

    @Provides
    @Singleton
    GDirectionCache provideGDirectionCache(GDirectionCacheImpl gDirectionCache){
        return gDirectionCache;
    }

    /**
     * Named after a search data store but binds GDirectionDataStore to its disk-backed
     * implementation.
     */
    @Provides
    @Singleton
    GDirectionDataStore provideGDirectionSearchDataStore(DiskGDirectionDataStore diskGDirectionDataStore){
        return diskGDirectionDataStore;
    }

    @Provides
    @Singleton
    GDirectionRepository provideGDirectionRepo(GDirectionDataRepository gDirectionDataRepository){
        return gDirectionDataRepository;
    }

    /**
     * This cache and the repository bound just below are separate singletons; the repository gets
     * its cache only through whatever its own constructor asks for.
     */
    @Provides
    @Singleton
    NearbyStopsCache provideNearbyStopsCache(NearbyStopsCacheImpl nearbyStopsCache){
        return nearbyStopsCache;
    }

    @Provides
    @Singleton
    NearbyStopsRepository providesNearbyStopsRepo(NearbyStopsDataRepository nearbyStopsDataRepository){
        return nearbyStopsDataRepository;
    }

    /**
     * Binds a data store despite the Repo in its name; again only the return type
     * PolyLineDataStore counts.
     */
    @Provides @Singleton
    PolyLineDataStore providesPolyLineRepo(DiskPolyLineDataStore polylineDataRepository){
        return polylineDataRepository;
    }

    /**
     * Together with provideThreadExecutor this forms the threading pair: UIThread backs
     * PostExecutionThread and JobExecutor backs ThreadExecutor, one shared instance each.
     */
    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }

    @Provides
    @Singleton
    RTStopCache provideRTStopCache(RTStopCacheImpl rtStopCache){
        return rtStopCache;
    }

    @Provides
    @Singleton
    RTStopTimeRepository provideRTStopTimeRepo(RTStopTimeDataRepository rtStopTimeDataRepository){
        return rtStopTimeDataRepository;
    }

    /**
     * Binds PublicTransitCache, not a search-specific type, whatever the method name suggests.
     */
    @Provides
    @Singleton
    PublicTransitCache provideSearchCache(PublicTransitCacheImpl searchCache){
        return searchCache;
    }

    @Provides
    @Singleton
    SearchRepository provideSearchRepo(SearchDataRepository searchDataRepository){
        return searchDataRepository;
    }

    /**
     * Settings are split across two bindings: this cache, and AppSettingsRepository at the end of
     * the module.
     */
    @Provides
    @Singleton
    SettingsCache provideSettingsCache(SettingsCacheImpl cache){
        return cache;
    }

    @Provides
    @Singleton
    StopScheduleCache provideStopScheduleCache(StopScheduleCacheImpl stopScheduleCache){
        return stopScheduleCache;
    }

    @Provides @Singleton
    StopScheduleRepository provideStopScheduleRepo(StopScheduleDataRepository stopScheduleDataRepository){
        return stopScheduleDataRepository;
    }

    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    @Provides
    @Singleton
    TripScheduleCache provideTripScheduleCache(TripScheduleCacheImpl cache){
        return cache;
    }

    /**
     * Trip schedules follow the same cache-plus-repository pairing as stop schedules above.
     */
    @Provides
    @Singleton
    TripScheduleRepository provideTripScheduleRepo(TripScheduleDataRepository tripScheduleDataRepository){
        return tripScheduleDataRepository;
    }

    /**
     * AppSettingsRepository is served by SettingsDataRepository.
     */
    @Provides @Singleton AppSettingsRepository provideAppSettingsRepository(SettingsDataRepository settingsDataRepository){
        return settingsDataRepository;
    }

}

/*
 * Builds the app's object graph with Dagger. The builder collects three modules, initialize wires
 * one memoized provider per binding, and the accessor methods hand out the results. Most features
 * follow one chain: a cache implementation is bound to its cache interface by ApplicationModule,
 * fed into a data store factory and then a data repository, which the module binds to a domain
 * repository interface. Shared inputs are built once and reused across several of those chains:
 * the application context, the thread executor, the time zone, the transit client and the
 * real-time fetcher. Providers must be assigned in dependency order, and nothing is constructed
 * until an accessor first calls get().
 */
package com.zensario.transit.internal.components;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensario.transit.Navigator;
import com.zensario.transit.UIThread;
import com.zensario.transit.UIThread_Factory;
import com.zensario.transit.data.TransitTypeRepo;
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
import com.zensario.transit.entity.mapper.NearbyStopsEntityDataMapper;
import com.zensario.transit.entity.mapper.NearbyStopsEntityDataMapper_Factory;
import com.zensario.transit.entity.mapper.SearchEntityDataMapper;
import com.zensario.transit.entity.mapper.SearchEntityDataMapper_Factory;
import com.zensario.transit.entity.mapper.SettingsEntityDataMapper;
import com.zensario.transit.entity.mapper.SettingsEntityDataMapper_Factory;
import com.zensario.transit.internal.modules.ApplicationModule;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideApplicationFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideBaseApiFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideDirectionSearchCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideDirectionSearchDataStoreFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideDirectionSearchRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideGDirectionCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideGDirectionRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideGDirectionSearchDataStoreFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideNavigatorFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideNearbyStopsCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideRTStopCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideRTStopTimeRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideSearchCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideSearchRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideSettingsCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideStopScheduleCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideStopScheduleRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideTripScheduleCacheFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideTripScheduleRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvideAppSettingsRepositoryFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvidesNearbyStopsRepoFactory;
import com.zensario.transit.internal.modules.ApplicationModule_ProvidesPolyLineRepoFactory;
import com.zensario.transit.internal.modules.TTModule;
import com.zensario.transit.internal.modules.TTModule_ProvidesCityTimeZoneFactory;
import com.zensario.transit.internal.modules.TTModule_ProvidesRTFetcherFactory;
import com.zensario.transit.internal.modules.TTModule_ProvidesTransitClientFactory;
import com.zensario.transit.internal.modules.TTModule_ProvidesTransitTypeRepoFactory;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCache;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCacheImpl;
import com.zensario.transit.nearbystops.data.cache.NearbyStopsCacheImpl_Factory;
import com.zensario.transit.nearbystops.data.repo.NearbyStopsDataRepository;
import com.zensario.transit.nearbystops.data.repo.NearbyStopsDataRepository_Factory;
import com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStoreFactory;
import com.zensario.transit.nearbystops.data.repo.datasource.NearbyStopsDataStoreFactory_Factory;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.publictransit.SearchDataRepository;
import com.zensario.transit.publictransit.SearchDataRepository_Factory;
import com.zensario.transit.publictransit.cache.DbModule;
import com.zensario.transit.publictransit.cache.DbModule_ProvideDatabaseFactory;
import com.zensario.transit.publictransit.cache.DbModule_ProvideOpenHelperFactory;
import com.zensario.transit.publictransit.cache.DbModule_ProvideSqlBriteFactory;
import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.publictransit.cache.PublicTransitCacheImpl;
import com.zensario.transit.publictransit.cache.PublicTransitCacheImpl_Factory;
import com.zensario.transit.publictransit.datasource.DiskPolyLineDataStore;
import com.zensario.transit.publictransit.datasource.DiskPolyLineDataStore_Factory;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.publictransit.datasource.SearchDataStoreFactory;
import com.zensario.transit.publictransit.datasource.SearchDataStoreFactory_Factory;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.realtime.cache.RTStopCache;
import com.zensario.transit.realtime.cache.RTStopCacheImpl;
import com.zensario.transit.realtime.cache.RTStopCacheImpl_Factory;
import com.zensario.transit.realtime.repo.RTStopTimeDataRepository;
import com.zensario.transit.realtime.repo.RTStopTimeDataRepository_Factory;
import com.zensario.transit.realtime.repo.datasource.RTStopTimeDataStoreFactory;
import com.zensario.transit.realtime.repo.datasource.RTStopTimeDataStoreFactory_Factory;
import com.zensario.transit.settings.cache.SettingsCache;
import com.zensario.transit.settings.cache.SettingsCacheImpl;
import com.zensario.transit.settings.cache.SettingsCacheImpl_Factory;
import com.zensario.transit.settings.repo.SettingsDataRepository;
import com.zensario.transit.settings.repo.SettingsDataRepository_Factory;
import com.zensario.transit.settings.repo.datasource.SettingsDataStoreFactory;
import com.zensario.transit.settings.repo.datasource.SettingsDataStoreFactory_Factory;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCacheImpl;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCacheImpl_Factory;
import com.zensario.transit.stopschedule.data.repo.StopScheduleDataRepository;
import com.zensario.transit.stopschedule.data.repo.StopScheduleDataRepository_Factory;
import com.zensario.transit.stopschedule.data.repo.datasource.StopScheduleDataStoreFactory;
import com.zensario.transit.stopschedule.data.repo.datasource.StopScheduleDataStoreFactory_Factory;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCache;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCacheImpl;
import com.zensario.transit.tripplanner.directionsearch.cache.DirectionSearchCacheImpl_Factory;
import com.zensario.transit.tripplanner.directionsearch.repo.DirectionSearchDataRepository;
import com.zensario.transit.tripplanner.directionsearch.repo.DirectionSearchDataRepository_Factory;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DiskDirectionSearchDataStore;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DiskDirectionSearchDataStore_Factory;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper;
import com.zensario.transit.tripplanner.entity.TripPlanEntityDataMapper_Factory;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCache;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCacheImpl;
import com.zensario.transit.tripplanner.gdirections.cache.GDirectionCacheImpl_Factory;
import com.zensario.transit.tripplanner.gdirections.repo.GDirectionDataRepository;
import com.zensario.transit.tripplanner.gdirections.repo.GDirectionDataRepository_Factory;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.DiskGDirectionDataStore;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.DiskGDirectionDataStore_Factory;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCache;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCacheImpl;
import com.zensario.transit.tripschedule.data.cache.TripScheduleCacheImpl_Factory;
import com.zensario.transit.tripschedule.data.repo.TripScheduleDataRepository;
import com.zensario.transit.tripschedule.data.repo.TripScheduleDataRepository_Factory;
import com.zensario.transit.tripschedule.data.repo.datasource.TripScheduleDataStoreFactory;
import com.zensario.transit.tripschedule.data.repo.datasource.TripScheduleDataStoreFactory_Factory;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.GsonSerializer_Factory;
import com.zensario.transit.utils.JobExecutor;
import com.zensario.transit.utils.JobExecutor_Factory;
import com.zensario.transit.utils.io.FileManager;
import com.zensario.transit.utils.io.FileManager_Factory;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.TimeZone;

import javax.inject.Provider;

/**
 * Implements ApplicationComponent with one Provider field per binding, each wrapped in
 * DoubleCheck. Within one component instance, each stored binding therefore yields the same object
 * on every request, while two separately built components hold separate instances.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Supplies the Application itself and is read only by the open helper factory. The cache and
   * data store classes receive the separate context provider instead.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<AppSettingsRepository> provideAppSettingsRepositoryProvider;

  /**
   * Read by nearly every cache and data store factory, so it is assigned first in initialize.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Navigator> provideNavigatorProvider;

  /**
   * Exposes the ThreadExecutor interface produced by ApplicationModule from jobExecutorProvider.
   * The settings, nearby stops, stop schedule, trip schedule, direction search and GDirection
   * caches all receive this same provider.
   */
  private Provider<ThreadExecutor> provideThreadExecutorProvider;

  /**
   * Holds the same wrapped provider that the thread executor factory was given, so both resolve to
   * one JobExecutor.
   */
  private Provider<JobExecutor> jobExecutorProvider;

  /**
   * Exposes the PostExecutionThread interface that ApplicationModule produces from
   * uIThreadProvider.
   */
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;

  private Provider<UIThread> uIThreadProvider;

  private Provider<SettingsDataRepository> settingsDataRepositoryProvider;

  private Provider<SettingsDataStoreFactory> settingsDataStoreFactoryProvider;

  private Provider<SettingsCache> provideSettingsCacheProvider;

  private Provider<SettingsCacheImpl> settingsCacheImplProvider;

  private Provider<FileManager> fileManagerProvider;

  private Provider<GsonSerializer> gsonSerializerProvider;

  /**
   * The time zone, transit client and real-time fetcher are each derived from one TransitTypeRepo.
   * All three are passed together to every data store factory and to provideBaseApi.
   */
  private Provider<TimeZone> providesCityTimeZoneProvider;

  private Provider<TransitTypeRepo> providesTransitTypeRepoProvider;

  private Provider<TransitClient> providesTransitClientProvider;

  private Provider<Fetcher> providesRTFetcherProvider;

  private Provider<SettingsEntityDataMapper> settingsEntityDataMapperProvider;

  private Provider<NearbyStopsCache> provideNearbyStopsCacheProvider;

  private Provider<NearbyStopsCacheImpl> nearbyStopsCacheImplProvider;

  private Provider<NearbyStopsRepository> providesNearbyStopsRepoProvider;

  private Provider<NearbyStopsDataRepository> nearbyStopsDataRepositoryProvider;

  private Provider<NearbyStopsDataStoreFactory> nearbyStopsDataStoreFactoryProvider;

  private Provider<NearbyStopsEntityDataMapper> nearbyStopsEntityDataMapperProvider;

  /**
   * Database chain: the open helper and SqlBrite are combined into one BriteDatabase, which backs
   * PublicTransitCacheImpl and, through it, both search and polyline storage.
   */
  private Provider<SQLiteOpenHelper> provideOpenHelperProvider;

  private Provider<BriteDatabase> provideDatabaseProvider;

  private Provider<SqlBrite> provideSqlBriteProvider;

  /**
   * Holds the PublicTransitCache binding. This same instance feeds the polyline data store, the
   * search data store factory and publicTransitCache().
   */
  private Provider<PublicTransitCache> provideSearchCacheProvider;

  private Provider<PublicTransitCacheImpl> publicTransitCacheImplProvider;

  /**
   * Exposed as the PolyLineDataStore interface and passed into the nearby stops data store
   * factory, besides being returned by polyLineDataStore().
   */
  private Provider<PolyLineDataStore> providesPolyLineRepoProvider;

  private Provider<DiskPolyLineDataStore> diskPolyLineDataStoreProvider;

  private Provider<StopScheduleRepository> provideStopScheduleRepoProvider;

  private Provider<StopScheduleDataRepository> stopScheduleDataRepositoryProvider;

  private Provider<StopScheduleDataStoreFactory> stopScheduleDataStoreFactoryProvider;

  private Provider<StopScheduleCache> provideStopScheduleCacheProvider;

  private Provider<StopScheduleCacheImpl> stopScheduleCacheImplProvider;

  private Provider<TripScheduleRepository> provideTripScheduleRepoProvider;

  private Provider<TripScheduleDataRepository> tripScheduleDataRepositoryProvider;

  private Provider<TripScheduleDataStoreFactory> tripScheduleDataStoreFactoryProvider;

  private Provider<TripScheduleCache> provideTripScheduleCacheProvider;

  private Provider<TripScheduleCacheImpl> tripScheduleCacheImplProvider;

  private Provider<SearchRepository> provideSearchRepoProvider;

  private Provider<SearchDataRepository> searchDataRepositoryProvider;

  private Provider<SearchDataStoreFactory> searchDataStoreFactoryProvider;

  private Provider<SearchEntityDataMapper> searchEntityDataMapperProvider;

  private Provider<DirectionSearchCache> provideDirectionSearchCacheProvider;

  private Provider<DirectionSearchCacheImpl> directionSearchCacheImplProvider;

  private Provider<DirectionSearchRepository> provideDirectionSearchRepoProvider;

  private Provider<DirectionSearchDataRepository> directionSearchDataRepositoryProvider;

  /**
   * One mapper instance is shared by the disk direction search store and the direction search
   * repository, because both receive this memoized provider.
   */
  private Provider<TripPlanEntityDataMapper> tripPlanEntityDataMapperProvider;

  private Provider<DirectionSearchDataStore> provideDirectionSearchDataStoreProvider;

  private Provider<DiskDirectionSearchDataStore> diskDirectionSearchDataStoreProvider;

  private Provider<GDirectionRepository> provideGDirectionRepoProvider;

  private Provider<GDirectionDataRepository> gDirectionDataRepositoryProvider;

  private Provider<GDirectionCache> provideGDirectionCacheProvider;

  private Provider<GDirectionCacheImpl> gDirectionCacheImplProvider;

  private Provider<GDirectionDataStore> provideGDirectionSearchDataStoreProvider;

  private Provider<DiskGDirectionDataStore> diskGDirectionDataStoreProvider;

  private Provider<RTStopTimeRepository> provideRTStopTimeRepoProvider;

  private Provider<RTStopTimeDataRepository> rTStopTimeDataRepositoryProvider;

  private Provider<RTStopTimeDataStoreFactory> rTStopTimeDataStoreFactoryProvider;

  private Provider<RTStopCache> provideRTStopCacheProvider;

  private Provider<RTStopCacheImpl> rTStopCacheImplProvider;

  /**
   * Kept only for provideBaseApi, which calls the module's static provision method directly rather
   * than through a stored provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Private, so instances come only from Builder.build(). That method guarantees all three modules
   * are non-null before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {  
    initialize(builder);
  }

  /**
   * Entry point for building the component. applicationModule must be set before build(); dbModule
   * and tTModule are optional.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns every provider field in an order where each factory's inputs are already set. Moving a
   * line above a field it reads would pass null into that factory, and the failure would surface
   * only when the binding is first requested. No object is built here: DoubleCheck.provider only
   * wraps the factory, and the first get() creates and caches the value.
   */
  private void initialize(final Builder builder) {  
    
    this.applicationModule = builder.applicationModule;
    
    // Assigned first because the transit type repo, most caches and every data store factory below
    // take it as an input.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
 
    // The JobExecutor provider is assigned inside the argument expression, so the field and the
    // thread executor factory hold the same wrapped provider and therefore the same JobExecutor.
    this.provideThreadExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule, jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create())));
 
    // Same pattern as the line above. uIThreadProvider is set inline, so the post-execution thread
    // is built from the one shared UIThread.
    this.providePostExecutionThreadProvider = DoubleCheck.provider(ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule, uIThreadProvider = DoubleCheck.provider(UIThread_Factory.create())));
 
    this.fileManagerProvider = DoubleCheck.provider(FileManager_Factory.create());
 
    // Must come after the context and FileManager providers it reads, and before the next three
    // lines, each of which reads this repo.
    this.providesTransitTypeRepoProvider = DoubleCheck.provider(TTModule_ProvidesTransitTypeRepoFactory.create(builder.tTModule, provideApplicationContextProvider, fileManagerProvider));
 
    // Both this provider and the repo are memoized, so the module's time zone method runs once per
    // component, on the first request.
    this.providesCityTimeZoneProvider = DoubleCheck.provider(TTModule_ProvidesCityTimeZoneFactory.create(builder.tTModule, providesTransitTypeRepoProvider));
 
    this.providesTransitClientProvider = DoubleCheck.provider(TTModule_ProvidesTransitClientFactory.create(builder.tTModule, providesTransitTypeRepoProvider));
 
    this.providesRTFetcherProvider = DoubleCheck.provider(TTModule_ProvidesRTFetcherFactory.create(builder.tTModule, providesTransitTypeRepoProvider));
 
    this.gsonSerializerProvider = DoubleCheck.provider(GsonSerializer_Factory.create());
 
    // The settings cache takes the context, Gson serializer, FileManager and thread executor; all
    // four were assigned above. The next line lets the module expose it as SettingsCache.
    this.settingsCacheImplProvider = DoubleCheck.provider(SettingsCacheImpl_Factory.create(provideApplicationContextProvider, gsonSerializerProvider, fileManagerProvider, provideThreadExecutorProvider));
 
    this.provideSettingsCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSettingsCacheFactory.create(builder.applicationModule, settingsCacheImplProvider));
 
    // The settings store factory combines the interface-typed cache with the context and the three
    // transit-type-derived values.
    this.settingsDataStoreFactoryProvider = DoubleCheck.provider(SettingsDataStoreFactory_Factory.create(provideApplicationContextProvider, provideSettingsCacheProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    this.settingsEntityDataMapperProvider = DoubleCheck.provider(SettingsEntityDataMapper_Factory.create());
 
    // The settings repository pairs the store factory with SettingsEntityDataMapper, and the next
    // line binds it to AppSettingsRepository through the module.
    this.settingsDataRepositoryProvider = DoubleCheck.provider(SettingsDataRepository_Factory.create(settingsDataStoreFactoryProvider, settingsEntityDataMapperProvider));
 
    this.provideAppSettingsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideAppSettingsRepositoryFactory.create(builder.applicationModule, settingsDataRepositoryProvider));
 
    // The nearby stops cache needs only the context and the thread executor.
    this.nearbyStopsCacheImplProvider = DoubleCheck.provider(NearbyStopsCacheImpl_Factory.create(provideApplicationContextProvider, provideThreadExecutorProvider));
 
    this.provideNearbyStopsCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideNearbyStopsCacheFactory.create(builder.applicationModule, nearbyStopsCacheImplProvider));
 
    // SqlBrite is assigned before the database provider that combines it with the open helper.
    this.provideSqlBriteProvider = DoubleCheck.provider(DbModule_ProvideSqlBriteFactory.create(builder.dbModule));
 
    // Created here, just before the open helper that needs it. It is independent of the context
    // provider assigned earlier.
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
 
    this.provideOpenHelperProvider = DoubleCheck.provider(DbModule_ProvideOpenHelperFactory.create(builder.dbModule, provideApplicationProvider));
 
    // Needs both providers above. The BriteDatabase is created only when something first calls
    // get() down this chain.
    this.provideDatabaseProvider = DoubleCheck.provider(DbModule_ProvideDatabaseFactory.create(builder.dbModule, provideSqlBriteProvider, provideOpenHelperProvider));
 
    // The only direct consumer of the database provider in this component.
    this.publicTransitCacheImplProvider = DoubleCheck.provider(PublicTransitCacheImpl_Factory.create(provideDatabaseProvider));
 
    this.provideSearchCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSearchCacheFactory.create(builder.applicationModule, publicTransitCacheImplProvider));
 
    // The polyline store is built on the same PublicTransitCache as search, so it reaches the same
    // BriteDatabase through that cache.
    this.diskPolyLineDataStoreProvider = DoubleCheck.provider(DiskPolyLineDataStore_Factory.create(provideSearchCacheProvider));
 
    this.providesPolyLineRepoProvider = DoubleCheck.provider(ApplicationModule_ProvidesPolyLineRepoFactory.create(builder.applicationModule, diskPolyLineDataStoreProvider));
 
    // Nearby stops is the only data store factory that also receives the polyline store, which is
    // why the database chain is assigned before it.
    this.nearbyStopsDataStoreFactoryProvider = DoubleCheck.provider(NearbyStopsDataStoreFactory_Factory.create(provideApplicationContextProvider, provideNearbyStopsCacheProvider, providesPolyLineRepoProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    this.nearbyStopsEntityDataMapperProvider = DoubleCheck.provider(NearbyStopsEntityDataMapper_Factory.create());
 
    // The nearby stops repository pairs its store factory with NearbyStopsEntityDataMapper, and
    // the next line binds it to NearbyStopsRepository.
    this.nearbyStopsDataRepositoryProvider = DoubleCheck.provider(NearbyStopsDataRepository_Factory.create(nearbyStopsDataStoreFactoryProvider, nearbyStopsEntityDataMapperProvider));
 
    this.providesNearbyStopsRepoProvider = DoubleCheck.provider(ApplicationModule_ProvidesNearbyStopsRepoFactory.create(builder.applicationModule, nearbyStopsDataRepositoryProvider));
 
    // The stop schedule cache takes the same two inputs as the nearby stops cache: context and
    // thread executor.
    this.stopScheduleCacheImplProvider = DoubleCheck.provider(StopScheduleCacheImpl_Factory.create(provideApplicationContextProvider, provideThreadExecutorProvider));
 
    this.provideStopScheduleCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideStopScheduleCacheFactory.create(builder.applicationModule, stopScheduleCacheImplProvider));
 
    this.stopScheduleDataStoreFactoryProvider = DoubleCheck.provider(StopScheduleDataStoreFactory_Factory.create(provideApplicationContextProvider, provideStopScheduleCacheProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    // Unlike settings, nearby stops and search, the stop schedule repository receives no entity
    // mapper, only its data store factory.
    this.stopScheduleDataRepositoryProvider = DoubleCheck.provider(StopScheduleDataRepository_Factory.create(stopScheduleDataStoreFactoryProvider));
 
    this.provideStopScheduleRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideStopScheduleRepoFactory.create(builder.applicationModule, stopScheduleDataRepositoryProvider));
 
    // The trip schedule chain mirrors the stop schedule chain step for step: cache, cache
    // interface, store factory, repository, repository interface.
    this.tripScheduleCacheImplProvider = DoubleCheck.provider(TripScheduleCacheImpl_Factory.create(provideApplicationContextProvider, provideThreadExecutorProvider));
 
    this.provideTripScheduleCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideTripScheduleCacheFactory.create(builder.applicationModule, tripScheduleCacheImplProvider));
 
    this.tripScheduleDataStoreFactoryProvider = DoubleCheck.provider(TripScheduleDataStoreFactory_Factory.create(provideApplicationContextProvider, provideTripScheduleCacheProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    this.tripScheduleDataRepositoryProvider = DoubleCheck.provider(TripScheduleDataRepository_Factory.create(tripScheduleDataStoreFactoryProvider));
 
    this.provideTripScheduleRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideTripScheduleRepoFactory.create(builder.applicationModule, tripScheduleDataRepositoryProvider));
 
    // The search store factory reuses the PublicTransitCache built from the database rather than a
    // cache of its own.
    this.searchDataStoreFactoryProvider = DoubleCheck.provider(SearchDataStoreFactory_Factory.create(provideApplicationContextProvider, provideSearchCacheProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    this.searchEntityDataMapperProvider = DoubleCheck.provider(SearchEntityDataMapper_Factory.create());
 
    // The search repository pairs its store factory with SearchEntityDataMapper, and the next line
    // binds it to SearchRepository.
    this.searchDataRepositoryProvider = DoubleCheck.provider(SearchDataRepository_Factory.create(searchDataStoreFactoryProvider, searchEntityDataMapperProvider));
 
    this.provideSearchRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideSearchRepoFactory.create(builder.applicationModule, searchDataRepositoryProvider));
 
    // The direction search cache takes the thread executor, FileManager, serializer and context,
    // in that order. The GDirection cache below takes the same four.
    this.directionSearchCacheImplProvider = DoubleCheck.provider(DirectionSearchCacheImpl_Factory.create(provideThreadExecutorProvider, fileManagerProvider, gsonSerializerProvider, provideApplicationContextProvider));
 
    this.provideDirectionSearchCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectionSearchCacheFactory.create(builder.applicationModule, directionSearchCacheImplProvider));
 
    this.tripPlanEntityDataMapperProvider = DoubleCheck.provider(TripPlanEntityDataMapper_Factory.create());
 
    // The disk direction search store needs the interface-typed cache and the shared trip plan
    // mapper, so both must be assigned above.
    this.diskDirectionSearchDataStoreProvider = DoubleCheck.provider(DiskDirectionSearchDataStore_Factory.create(provideDirectionSearchCacheProvider, tripPlanEntityDataMapperProvider));
 
    this.provideDirectionSearchDataStoreProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectionSearchDataStoreFactory.create(builder.applicationModule, diskDirectionSearchDataStoreProvider));
 
    // The repository receives the interface-typed data store from the module, not
    // DiskDirectionSearchDataStore directly, plus the same mapper instance the store holds.
    this.directionSearchDataRepositoryProvider = DoubleCheck.provider(DirectionSearchDataRepository_Factory.create(tripPlanEntityDataMapperProvider, provideDirectionSearchDataStoreProvider));
 
    this.provideDirectionSearchRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectionSearchRepoFactory.create(builder.applicationModule, directionSearchDataRepositoryProvider));
 
    // The GDirection chain follows the direction search chain, except that neither its disk store
    // nor its repository takes a mapper.
    this.gDirectionCacheImplProvider = DoubleCheck.provider(GDirectionCacheImpl_Factory.create(provideThreadExecutorProvider, fileManagerProvider, gsonSerializerProvider, provideApplicationContextProvider));
 
    this.provideGDirectionCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideGDirectionCacheFactory.create(builder.applicationModule, gDirectionCacheImplProvider));
 
    this.diskGDirectionDataStoreProvider = DoubleCheck.provider(DiskGDirectionDataStore_Factory.create(provideGDirectionCacheProvider));
 
    this.provideGDirectionSearchDataStoreProvider = DoubleCheck.provider(ApplicationModule_ProvideGDirectionSearchDataStoreFactory.create(builder.applicationModule, diskGDirectionDataStoreProvider));
 
    this.gDirectionDataRepositoryProvider = DoubleCheck.provider(GDirectionDataRepository_Factory.create(provideGDirectionSearchDataStoreProvider));
 
    this.provideGDirectionRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideGDirectionRepoFactory.create(builder.applicationModule, gDirectionDataRepositoryProvider));
 
    // Unlike every other cache here, RTStopCacheImpl takes no inputs: no context and no executor.
    this.rTStopCacheImplProvider = DoubleCheck.provider(RTStopCacheImpl_Factory.create());
 
    this.provideRTStopCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideRTStopCacheFactory.create(builder.applicationModule, rTStopCacheImplProvider));
 
    // The real-time store factory takes the context, RTStopCache and the three
    // transit-type-derived values, like the schedule factories.
    this.rTStopTimeDataStoreFactoryProvider = DoubleCheck.provider(RTStopTimeDataStoreFactory_Factory.create(provideApplicationContextProvider, provideRTStopCacheProvider, providesCityTimeZoneProvider, providesTransitClientProvider, providesRTFetcherProvider));
 
    this.rTStopTimeDataRepositoryProvider = DoubleCheck.provider(RTStopTimeDataRepository_Factory.create(rTStopTimeDataStoreFactoryProvider));
 
    // Binds the real-time data repository to RTStopTimeRepository through the module.
    // rtStopTimeRepository() returns it.
    this.provideRTStopTimeRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideRTStopTimeRepoFactory.create(builder.applicationModule, rTStopTimeDataRepositoryProvider));
 
    // The Navigator depends only on the module, so its position in this sequence has no ordering
    // constraint.
    this.provideNavigatorProvider = DoubleCheck.provider(ApplicationModule_ProvideNavigatorFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(BaseActivity baseActivity) {  
  }

  /**
   * Returns the memoized context, so every caller gets the same object the caches and factories
   * received.
   */
  @Override
  public Context context() {  
    return provideApplicationContextProvider.get();
  }

  /**
   * Returns the shared executor that the file-backed caches also use.
   */
  @Override
  public ThreadExecutor threadExecutor() {  
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {  
    return providePostExecutionThreadProvider.get();
  }

  /**
   * Not memoized: the module method runs on every call. Its three arguments are still the shared
   * time zone, transit client and fetcher, so calls differ only in what the module itself returns.
   */
  @Override
  public BaseApi provideBaseApi() {  
    return ApplicationModule_ProvideBaseApiFactory.provideBaseApi(applicationModule, providesCityTimeZoneProvider.get(), providesTransitClientProvider.get(), providesRTFetcherProvider.get());
  }

  @Override
  public AppSettingsRepository appSettingsRepository() {  
    return provideAppSettingsRepositoryProvider.get();
  }

  @Override
  public NearbyStopsRepository nearbyStopsRepo() {  
    return providesNearbyStopsRepoProvider.get();
  }

  @Override
  public StopScheduleRepository stopScheduleRepo() {  
    return provideStopScheduleRepoProvider.get();
  }

  @Override
  public TripScheduleRepository tripScheduleRepo() {  
    return provideTripScheduleRepoProvider.get();
  }

  @Override
  public SearchRepository searchRepo() {  
    return provideSearchRepoProvider.get();
  }

  /**
   * Returns the same PublicTransitCache that backs the search factory and the polyline store.
   */
  @Override
  public PublicTransitCache publicTransitCache() {  
    return provideSearchCacheProvider.get();
  }

  /**
   * Same instance the nearby stops data store factory was given.
   */
  @Override
  public PolyLineDataStore polyLineDataStore() {  
    return providesPolyLineRepoProvider.get();
  }

  /**
   * Returns the instance the direction search repository also holds.
   */
  @Override
  public DirectionSearchDataStore directionSearchDataStore() {  
    return provideDirectionSearchDataStoreProvider.get();
  }

  @Override
  public DirectionSearchRepository directionSearchRepo() {  
    return provideDirectionSearchRepoProvider.get();
  }

  /**
   * Backed by provideGDirectionSearchDataStoreProvider, the same store the GDirection repository
   * receives.
   */
  @Override
  public GDirectionDataStore gDirectionDataStore() {  
    return provideGDirectionSearchDataStoreProvider.get();
  }

  @Override
  public GDirectionRepository gDirectionRepo() {  
    return provideGDirectionRepoProvider.get();
  }

  @Override
  public RTStopTimeRepository rtStopTimeRepository() {  
    return provideRTStopTimeRepoProvider.get();
  }

  @Override
  public Navigator navi() {  
    return provideNavigatorProvider.get();
  }

  /**
   * Returns the repo from which the time zone, transit client and fetcher were derived.
   */
  @Override
  public TransitTypeRepo transitRepo() {  
    return providesTransitTypeRepoProvider.get();
  }

  @Override
  public TransitClient transitClient() {  
    return providesTransitClientProvider.get();
  }

  /**
   * Collects the three modules. Each setter returns the builder for chaining and rejects null
   * through checkNotNull.
   */
  public static final class Builder {
    private DbModule dbModule;
  
    private ApplicationModule applicationModule;
  
    private TTModule tTModule;
  
    private Builder() {  
    }
  
    /**
     * Each call returns a new component with its own memoized providers. If build() runs twice on
     * one builder, the two components share the module objects but not cached instances.
     */
    public ApplicationComponent build() {  
      // DbModule and TTModule fall back to fresh instances when no setter was called.
      if (dbModule == null) {
       this.dbModule = new DbModule();
      }
      // ApplicationModule has no default. checkBuilderRequirement throws IllegalStateException if
      // applicationModule() was never called.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (tTModule == null) {
       this.tTModule = new TTModule();
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder dbModule(DbModule dbModule) {  
      // A null argument throws NullPointerException here, so an explicit null can never silently
      // fall back to the default DbModule in build().
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      // Required before build(). A null argument is rejected here rather than at build time.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  
    public Builder tTModule(TTModule tTModule) {  
      // Optional. A null argument throws instead of falling back to the default TTModule.
      this.tTModule = Preconditions.checkNotNull(tTModule);
      return this;
    }
  }
}

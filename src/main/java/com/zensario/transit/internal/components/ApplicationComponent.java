/*
 * Declares the app-wide Singleton Dagger component built from DbModule, ApplicationModule and
 * TTModule. Its provision methods expose shared services, repositories, data stores, the Context
 * and the Navigator so that dependent components such as DaggerParkRideComponent and
 * DaggerSearchComponent can read them. Those components wrap every result in a null check, so any
 * method they call must not return null. inject fills BaseActivity's injected members from this
 * graph.
 */
package com.zensario.transit.internal.components;

import android.content.Context;

import com.zensario.transit.Navigator;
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
import com.zensario.transit.internal.modules.ApplicationModule;
import com.zensario.transit.internal.modules.TTModule;
import com.zensario.transit.network.BaseApi;
import com.zensario.transit.publictransit.cache.DbModule;
import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.publictransit.datasource.PolyLineDataStore;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.tripplanner.directionsearch.repo.datasource.DirectionSearchDataStore;
import com.zensario.transit.tripplanner.gdirections.repo.datasource.GDirectionDataStore;
import com.zensario.transit.ui.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped bindings in the three modules are created once per instance of this component
 * and reused by every caller, dependent components included.
 */
@Singleton
@Component(modules = {DbModule.class, ApplicationModule.class, TTModule.class})
public interface ApplicationComponent{
  PublicTransitCache publicTransitCache();
  PolyLineDataStore polyLineDataStore();
  // Called on each get() by the ParkRide and Search components' adapters, so both graphs run their
  // use cases on this executor.
  ThreadExecutor threadExecutor();
  PostExecutionThread postExecutionThread();
  TripScheduleRepository tripScheduleRepo();
  StopScheduleRepository stopScheduleRepo();
  TransitClient transitClient();
  BaseApi provideBaseApi();
  NearbyStopsRepository nearbyStopsRepo();
  SearchRepository searchRepo();
  DirectionSearchRepository directionSearchRepo();
  AppSettingsRepository appSettingsRepository();
  GDirectionRepository gDirectionRepo();
  TransitTypeRepo transitRepo();
  DirectionSearchDataStore directionSearchDataStore();
  GDirectionDataStore gDirectionDataStore();
  Context context();
  RTStopTimeRepository rtStopTimeRepository();
  Navigator navi();
  // Members injection only: it sets BaseActivity's injected fields from this graph and returns
  // nothing.
  void inject(BaseActivity baseActivity);

}

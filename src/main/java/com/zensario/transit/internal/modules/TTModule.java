/*
 * Builds the app-wide transit objects around one TransitTypeRepo, which is made from a Context and
 * a FileManager. The client, real-time fetcher and city time zone are all read from that repo.
 * Every binding is @Singleton, so consumers in one component share the same repo and the values
 * derived from it.
 */
package com.zensario.transit.internal.modules;

import android.content.Context;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;
import com.zensario.transit.utils.io.FileManager;

import dagger.Provides;

import java.util.TimeZone;

import javax.inject.Singleton;

@dagger.Module
public class TTModule {

  @Provides
  @Singleton
  public TransitTypeRepo providesTransitTypeRepo(Context context, FileManager fileManager) {
    return new TransitTypeRepo(context, fileManager);
  }

  @Provides
  @Singleton
  public TransitClient providesTransitClient(TransitTypeRepo transitTypeRepo) {
    // Metro, client version and stage flag are read from the repo only when this singleton client
    // is first built.
    return new TransitClient(transitTypeRepo.getMetro(), transitTypeRepo.getClientVersion(), transitTypeRepo.isStage());
  }

  @Provides
  @Singleton
  public Fetcher providesRTFetcher(TransitTypeRepo transitTypeRepo) {
    return transitTypeRepo.getCityFetcher();
  }

  @Provides
  @Singleton
  public TimeZone providesCityTimeZone(TransitTypeRepo transitTypeRepo) {
    return transitTypeRepo.getCityTimeZone();
  }

}

/*
 * Supplies the city TimeZone by resolving the TransitTypeRepo provider and passing the repo to the
 * module's providesCityTimeZone.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.data.TransitTypeRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.TimeZone;

import javax.inject.Provider;

public final class TTModule_ProvidesCityTimeZoneFactory implements Factory<TimeZone> {
  private final TTModule module;
  private final Provider<TransitTypeRepo> repoProvider;

  public TTModule_ProvidesCityTimeZoneFactory(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public TimeZone get() {
    // The repo provider is asked again on each call, and whatever instance it returns is handed
    // straight to the module.
    return providesCityTimeZone(module, repoProvider.get());
  }

  public static TTModule_ProvidesCityTimeZoneFactory create(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    return new TTModule_ProvidesCityTimeZoneFactory(module, repoProvider);
  }

  /**
   * Static, so a time zone can be built from a repo that is already resolved, with no factory
   * instance.
   */
  public static TimeZone providesCityTimeZone(TTModule instance, TransitTypeRepo repo) {
    // A null time zone from the module fails here with a NullPointerException rather than reaching
    // injected consumers.
    return Preconditions.checkNotNull(
        instance.providesCityTimeZone(repo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

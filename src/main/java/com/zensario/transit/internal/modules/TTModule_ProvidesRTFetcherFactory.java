/*
 * Supplies the real-time Fetcher by resolving the TransitTypeRepo provider and passing the repo to
 * the module's providesRTFetcher.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.realtime.Fetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TTModule_ProvidesRTFetcherFactory implements Factory<Fetcher> {
  private final TTModule module;
  private final Provider<TransitTypeRepo> repoProvider;

  public TTModule_ProvidesRTFetcherFactory(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public Fetcher get() {
    // The repo provider is asked on each call, and the fetcher the module returns for that repo is
    // handed back unchanged.
    return providesRTFetcher(module, repoProvider.get());
  }

  public static TTModule_ProvidesRTFetcherFactory create(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    return new TTModule_ProvidesRTFetcherFactory(module, repoProvider);
  }

  /**
   * Static, so a fetcher can be obtained from a repo that is already resolved, with no factory
   * instance.
   */
  public static Fetcher providesRTFetcher(TTModule instance, TransitTypeRepo repo) {
    // A null fetcher from the module fails here with a NullPointerException instead of reaching
    // injected consumers.
    return Preconditions.checkNotNull(
        instance.providesRTFetcher(repo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

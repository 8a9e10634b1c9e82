/*
 * Supplies the TransitClient by resolving the TransitTypeRepo provider and passing the repo to the
 * module's providesTransitClient.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.realtime.TransitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TTModule_ProvidesTransitClientFactory implements Factory<TransitClient> {
  private final TTModule module;
  private final Provider<TransitTypeRepo> repoProvider;

  public TTModule_ProvidesTransitClientFactory(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public TransitClient get() {
    // The repo is requested on each call. The module builds the client from that repo's metro,
    // client version and stage flag.
    return providesTransitClient(module, repoProvider.get());
  }

  public static TTModule_ProvidesTransitClientFactory create(
      TTModule module, Provider<TransitTypeRepo> repoProvider) {
    return new TTModule_ProvidesTransitClientFactory(module, repoProvider);
  }

  /**
   * Static, so a client can be built from a repo that is already resolved, with no factory
   * instance.
   */
  public static TransitClient providesTransitClient(TTModule instance, TransitTypeRepo repo) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of handing null to consumers.
    return Preconditions.checkNotNull(
        instance.providesTransitClient(repo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for the Context binding: get() asks ApplicationModule.provideApplicationContext
 * each time and returns its answer once the null check passes.
 */
package com.zensario.transit.internal.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the module's application as the Context; it needs nothing else.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // No caching here; whether one Context is shared depends on what the module returns and on the
    // component's scope.
    return provideApplicationContext(module);
  }

  /**
   * create() and the constructor only keep the module.
   */
  public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }

  /**
   * Rejects a null from the module, since the binding is not marked nullable.
   */
  public static Context provideApplicationContext(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

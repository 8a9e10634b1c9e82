/*
 * Dagger factory for the Navigator binding: each get() calls ApplicationModule.provideNavigator
 * and passes the answer through a null check.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the Navigator the module was built with; it needs nothing else.
 */
public final class ApplicationModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNavigatorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    // Nothing is cached here, so the same object comes back each time only if the module always
    // returns it.
    return provideNavigator(module);
  }

  /**
   * Only stores the module.
   */
  public static ApplicationModule_ProvideNavigatorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNavigatorFactory(module);
  }

  /**
   * Rejects a null from the module, since the binding is not marked nullable.
   */
  public static Navigator provideNavigator(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a PostExecutionThread by taking a UIThread from uiThreadProvider and passing it to
 * ApplicationModule.providePostExecutionThread, whose return value becomes the bound object. The
 * static providePostExecutionThread does the call and the null check, so it can also be used
 * without a factory instance.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.UIThread;
import com.zensario.transit.domain.executor.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePostExecutionThreadFactory
    implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  private final Provider<UIThread> uiThreadProvider;

  public ApplicationModule_ProvidePostExecutionThreadFactory(
      ApplicationModule module, Provider<UIThread> uiThreadProvider) {
    this.module = module;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public PostExecutionThread get() {
    // The UIThread is fetched on every get, so whether dependents share one instance depends on
    // how uiThreadProvider is scoped, not on this factory.
    return providePostExecutionThread(module, uiThreadProvider.get());
  }

  public static ApplicationModule_ProvidePostExecutionThreadFactory create(
      ApplicationModule module, Provider<UIThread> uiThreadProvider) {
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module, uiThreadProvider);
  }

  public static PostExecutionThread providePostExecutionThread(
      ApplicationModule instance, UIThread uiThread) {
    return Preconditions.checkNotNull(
        instance.providePostExecutionThread(uiThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

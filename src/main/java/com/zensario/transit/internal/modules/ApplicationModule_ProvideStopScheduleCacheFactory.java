/*
 * Binds StopScheduleCache by passing a StopScheduleCacheImpl through
 * ApplicationModule.provideStopScheduleCache. Control goes from create or the constructor to get
 * on each lookup, then to the static method. That method calls the module and checks the result
 * for null before returning it.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.stopschedule.data.cache.StopScheduleCache;
import com.zensario.transit.stopschedule.data.cache.StopScheduleCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStopScheduleCacheFactory
    implements Factory<StopScheduleCache> {
  private final ApplicationModule module;

  private final Provider<StopScheduleCacheImpl> cacheProvider;

  public ApplicationModule_ProvideStopScheduleCacheFactory(
      ApplicationModule module, Provider<StopScheduleCacheImpl> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public StopScheduleCache get() {
    return provideStopScheduleCache(module, cacheProvider.get());
  }

  public static ApplicationModule_ProvideStopScheduleCacheFactory create(
      ApplicationModule module, Provider<StopScheduleCacheImpl> cacheProvider) {
    return new ApplicationModule_ProvideStopScheduleCacheFactory(module, cacheProvider);
  }

  /**
   * The checkNotNull message is the exception text a maintainer will see if
   * provideStopScheduleCache in the module is changed to return null.
   */
  public static StopScheduleCache provideStopScheduleCache(ApplicationModule instance,
      StopScheduleCacheImpl stopScheduleCache) {
    return Preconditions.checkNotNull(
        instance.provideStopScheduleCache(stopScheduleCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

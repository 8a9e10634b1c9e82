/*
 * Dagger factory that builds SettingsCacheImpl from four providers. The constructor and create
 * only store the providers, so no dependency is resolved until get is called. Each get pulls a
 * value from every provider and passes them to newInstance, which runs the constructor with its
 * null checks. This class does not cache what it builds, so each get returns a new
 * SettingsCacheImpl; a single shared instance, as @Singleton asks for, depends on the component
 * that holds this factory.
 */
package com.zensario.transit.settings.cache;

import android.content.Context;

import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.utils.GsonSerializer;
import com.zensario.transit.utils.io.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsCacheImpl_Factory implements Factory<SettingsCacheImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<GsonSerializer> settingsCacheSerializerProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<ThreadExecutor> executorProvider;

  public SettingsCacheImpl_Factory(
      Provider<Context> contextProvider,
      Provider<GsonSerializer> settingsCacheSerializerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ThreadExecutor> executorProvider) {
    this.contextProvider = contextProvider;
    this.settingsCacheSerializerProvider = settingsCacheSerializerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public SettingsCacheImpl get() {
    // Providers are resolved in the constructor's parameter order; a null from any of them makes
    // the constructor throw IllegalArgumentException.
    return newInstance(
        contextProvider.get(),
        settingsCacheSerializerProvider.get(),
        fileManagerProvider.get(),
        executorProvider.get());
  }

  public static SettingsCacheImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<GsonSerializer> settingsCacheSerializerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<ThreadExecutor> executorProvider) {
    return new SettingsCacheImpl_Factory(
        contextProvider, settingsCacheSerializerProvider, fileManagerProvider, executorProvider);
  }

  /**
   * Public static entry that builds the cache from values already resolved, without going through
   * the providers.
   */
  public static SettingsCacheImpl newInstance(Context context,
      GsonSerializer settingsCacheSerializer,
      FileManager fileManager,
      ThreadExecutor executor) {
    return new SettingsCacheImpl(context, settingsCacheSerializer, fileManager, executor);
  }
}

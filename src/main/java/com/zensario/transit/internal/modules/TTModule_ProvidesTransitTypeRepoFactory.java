/*
 * Supplies the TransitTypeRepo by resolving a Context provider and a FileManager provider and
 * passing both to the module's providesTransitTypeRepo. The constructor and create() only store
 * the module and the two providers. All resolution happens in get(), which repeats it on every
 * call.
 */
package com.zensario.transit.internal.modules;

import android.content.Context;

import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.utils.io.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TTModule_ProvidesTransitTypeRepoFactory
    implements Factory<TransitTypeRepo> {
  private final TTModule module;
  private final Provider<Context> applicationContextProvider;
  private final Provider<FileManager> fileManagerProvider;

  public TTModule_ProvidesTransitTypeRepoFactory(
      TTModule module,
      Provider<Context> applicationContextProvider,
      Provider<FileManager> fileManagerProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public TransitTypeRepo get() {
    // The Context is resolved before the FileManager, so if the Context provider throws, the
    // FileManager is never requested.
    return providesTransitTypeRepo(
        module, applicationContextProvider.get(), fileManagerProvider.get());
  }

  public static TTModule_ProvidesTransitTypeRepoFactory create(
      TTModule module,
      Provider<Context> applicationContextProvider,
      Provider<FileManager> fileManagerProvider) {
    return new TTModule_ProvidesTransitTypeRepoFactory(
        module, applicationContextProvider, fileManagerProvider);
  }

  /**
   * Static, so the repo can be built from a Context and FileManager that are already in hand, with
   * no factory instance.
   */
  public static TransitTypeRepo providesTransitTypeRepo(
      TTModule instance, Context context, FileManager fileManager) {
    // A null repo from the module fails here with a NullPointerException. Without this check, the
    // null would reach the client, fetcher and time-zone bindings that read from the repo.
    return Preconditions.checkNotNull(
        instance.providesTransitTypeRepo(context, fileManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

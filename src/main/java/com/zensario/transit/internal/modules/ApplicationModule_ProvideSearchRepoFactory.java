/*
 * Provides SearchRepository, the type BookmarkStopsModule takes for both bookmark use cases. It
 * asks dataRepositoryProvider for a SearchDataRepository and passes it to
 * ApplicationModule.provideSearchRepo. The static provideSearchRepo can also be used alone with
 * any module instance.
 */
package com.zensario.transit.internal.modules;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.publictransit.SearchDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSearchRepoFactory
    implements Factory<SearchRepository> {
  private final ApplicationModule module;

  private final Provider<SearchDataRepository> dataRepositoryProvider;

  public ApplicationModule_ProvideSearchRepoFactory(
      ApplicationModule module, Provider<SearchDataRepository> dataRepositoryProvider) {
    this.module = module;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    return provideSearchRepo(module, dataRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideSearchRepoFactory create(
      ApplicationModule module, Provider<SearchDataRepository> dataRepositoryProvider) {
    return new ApplicationModule_ProvideSearchRepoFactory(module, dataRepositoryProvider);
  }

  public static SearchRepository provideSearchRepo(ApplicationModule instance,
      SearchDataRepository dataRepository) {
    // A null from the module becomes a NullPointerException here, so GetBookmarkStops and
    // ToggleBookmarkStop never receive a null repository through this binding.
    return Preconditions.checkNotNull(
        instance.provideSearchRepo(dataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger members injector for SearchResultFragment's @Inject presenter field. injectMembers takes
 * one SearchPresenter from the provider per call and passes it to injectPresenter.
 */
package com.zensario.transit.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultFragment_MembersInjector
    implements MembersInjector<SearchResultFragment> {
  private final Provider<SearchPresenter> presenterProvider;

  public SearchResultFragment_MembersInjector(Provider<SearchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchResultFragment> create(
      Provider<SearchPresenter> presenterProvider) {
    return new SearchResultFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchResultFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SearchResultFragment instance, SearchPresenter presenter) {
    // Direct assignment works because the field is package-visible and this class is in the same
    // package.
    instance.presenter = presenter;
  }
}

/*
 * Fills SearchActivity's presenter field: injectMembers takes a presenter from the provider on
 * each call and hands it to injectPresenter, which writes the package-visible field directly.
 */
package com.zensario.transit.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchPresenter> presenterProvider;

  public SearchActivity_MembersInjector(Provider<SearchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchPresenter> presenterProvider) {
    return new SearchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // Whether callers share one presenter depends on the provider's scope, not on this class.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SearchActivity instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }
}

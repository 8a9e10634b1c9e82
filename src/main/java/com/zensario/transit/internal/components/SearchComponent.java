/*
 * Dagger component for the search screen, built on top of the application component's bindings and
 * scoped per activity.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.search.SearchActivity;
import com.zensario.transit.search.SearchResultFragment;

import dagger.Component;

/**
 * The search screen: its activity and result fragment share one presenter per component. The
 * ApplicationComponent must be given when building.
 */
@PerActivity
@Component(
    dependencies = ApplicationComponent.class,
    modules = {ActivityModule.class, SearchModule.class}
)
public interface SearchComponent extends ActivityComponent {
  // Field injection: call these from the activity and the fragment before using their injected
  // members.
  void inject(SearchActivity activity);
  void inject(SearchResultFragment fragment);
}

/*
 * Declares an activity-scoped component for TripPlannerActivity and its directions and planner
 * fragments, drawing on ApplicationComponent and five modules. Unlike the sibling components it
 * does not extend ActivityComponent, so callers see only the three inject methods declared here.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.DirectionsModule;
import com.zensario.transit.internal.modules.SavedDirectionsModule;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.tripplanner.ui.TripPlannerActivity;
import com.zensario.transit.tripplanner.ui.directions.DirectionsFragment;
import com.zensario.transit.tripplanner.ui.planner.TripPlannerFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class,
    DirectionsModule.class, SavedDirectionsModule.class, SearchModule.class, SettingsModule.class})
public interface TripPlannerComponent {
  void inject(TripPlannerActivity activity);

  void inject(DirectionsFragment fragment);

  void inject(TripPlannerFragment fragment);
}

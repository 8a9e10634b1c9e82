/*
 * Declares an activity-scoped component for NearbyStopsActivity and NearbyStopsFragment. It
 * depends on ApplicationComponent and combines stop, bookmark, saved-direction and settings
 * bindings with ActivityModule. It also inherits ActivityComponent's methods.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.BookmarkStopsModule;
import com.zensario.transit.internal.modules.SavedDirectionsModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.StopsModule;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.nearbystops.ui.NearbyStopsFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class,
    StopsModule.class, BookmarkStopsModule.class, SavedDirectionsModule.class,
    SettingsModule.class}) public interface StopsComponent extends ActivityComponent {
  // When the activity and fragment are injected through one component instance, @PerActivity
  // bindings resolve to the same object for both.
  void inject(NearbyStopsActivity activity);

  void inject(NearbyStopsFragment fragment);
}

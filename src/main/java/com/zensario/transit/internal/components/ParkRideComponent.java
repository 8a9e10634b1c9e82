/*
 * Declares an activity-scoped component that takes shared services from ApplicationComponent. It
 * draws bindings from ActivityModule, ParkRideModule, SearchModule and SettingsModule, and injects
 * ParkRideActivity and ParkRideFragment. Extending ActivityComponent adds that interface's methods
 * as well.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.ParkRideModule;
import com.zensario.transit.internal.modules.SearchModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.parkride.ParkRideActivity;
import com.zensario.transit.parkride.ParkRideFragment;

import dagger.Component;

@PerActivity
@Component(
    dependencies = ApplicationComponent.class,
    modules = {ActivityModule.class, ParkRideModule.class, SearchModule.class, SettingsModule.class}
)
public interface ParkRideComponent extends ActivityComponent {
  void inject(ParkRideActivity activity);
  void inject(ParkRideFragment fragment);
}

/*
 * Declares the activity-scoped component implemented by DaggerTripScheduleComponent, which injects
 * CourseScheduleActivity and CourseScheduleFragment. TripModule and SettingsModule get default
 * instances when not supplied, whereas TripScheduleModule must be passed to the builder. It does
 * not extend ActivityComponent.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.TripScheduleModule;
import com.zensario.transit.tripschedule.data.TripModule;
import com.zensario.transit.tripschedule.ui.CourseScheduleActivity;
import com.zensario.transit.tripschedule.ui.CourseScheduleFragment;

import dagger.Component;

@PerActivity @Component(dependencies = ApplicationComponent.class, modules = {
    ActivityModule.class, TripModule.class, TripScheduleModule.class, SettingsModule.class })
public interface TripScheduleComponent {
  void inject(CourseScheduleFragment fragment);

  void inject(CourseScheduleActivity activity);
}

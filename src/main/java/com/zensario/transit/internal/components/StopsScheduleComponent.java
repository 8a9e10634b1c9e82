/*
 * Declares an activity-scoped component that injects StopsScheduleActivity and
 * StopsScheduleFragment. It uses ApplicationComponent for shared services plus the schedule,
 * bookmark, settings and activity modules, and extends ActivityComponent.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.BookmarkStopsModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.internal.modules.StopsScheduleModule;
import com.zensario.transit.stopschedule.ui.StopsScheduleActivity;
import com.zensario.transit.stopschedule.ui.StopsScheduleFragment;

import dagger.Component;

@PerActivity
@Component(
dependencies = ApplicationComponent.class,
modules = {ActivityModule.class, StopsScheduleModule.class, BookmarkStopsModule.class, SettingsModule.class}
)
public interface StopsScheduleComponent extends ActivityComponent {
  void inject(StopsScheduleActivity activity);
  void inject(StopsScheduleFragment fragment);
}

/*
 * Declares an activity-scoped component built on ApplicationComponent with only ActivityModule and
 * SettingsModule, whose single injection target is SplashActivity, plus the methods inherited from
 * ActivityComponent.
 */
package com.zensario.transit.internal.components;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.internal.modules.SettingsModule;
import com.zensario.transit.splashscreen.SplashActivity;

import dagger.Component;

@PerActivity
@Component(
    dependencies = ApplicationComponent.class,
    modules = { ActivityModule.class, SettingsModule.class })
public interface SettingsComponent extends ActivityComponent {
  void inject(SplashActivity activity);
}

/*
 * Declares a PerActivity-scoped Dagger component that builds on ApplicationComponent, adds
 * ActivityModule, and exposes the Activity it supplies.
 */
package com.zensario.transit.internal.components;

import android.app.Activity;

import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.internal.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
  Activity activity();
}

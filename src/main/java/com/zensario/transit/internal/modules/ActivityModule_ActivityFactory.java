/*
 * Adapts ActivityModule to a Factory. The factory stores no Activity, so each get() asks the
 * module again, and a null result fails with a NullPointerException.
 */
package com.zensario.transit.internal.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return activity(module);
  }

  public static ActivityModule_ActivityFactory create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }

  /**
   * Static so code holding only the module can get the same null-checked Activity without building
   * a factory.
   */
  public static Activity activity(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

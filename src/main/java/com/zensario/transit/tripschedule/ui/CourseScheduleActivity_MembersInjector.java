/*
 * Sets the package-visible presenter field of a CourseScheduleActivity. injectMembers takes a
 * presenter from the Provider and passes it to the static injectPresenter, which also accepts a
 * ready instance directly.
 */
package com.zensario.transit.tripschedule.ui;

import com.zensario.transit.tripschedule.CoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CourseScheduleActivity_MembersInjector implements MembersInjector<CourseScheduleActivity> {
  private final Provider<CoursePresenter> presenterProvider;

  public CourseScheduleActivity_MembersInjector(Provider<CoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseScheduleActivity> create(Provider<CoursePresenter> presenterProvider) {
    return new CourseScheduleActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseScheduleActivity instance) {
    // get is called on every injection, so whether two activities share one presenter depends on
    // the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CourseScheduleActivity instance, CoursePresenter presenter) {
    instance.presenter = presenter;
  }
}

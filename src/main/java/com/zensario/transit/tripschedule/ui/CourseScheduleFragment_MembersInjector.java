/*
 * Sets the package-visible presenter field of a CourseScheduleFragment. injectMembers takes a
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
public final class CourseScheduleFragment_MembersInjector implements MembersInjector<CourseScheduleFragment> {
  private final Provider<CoursePresenter> presenterProvider;

  public CourseScheduleFragment_MembersInjector(Provider<CoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseScheduleFragment> create(
      Provider<CoursePresenter> presenterProvider) {
    return new CourseScheduleFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseScheduleFragment instance) {
    // get is called on each injection, so whether the fragment and the activity share one
    // presenter depends on the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CourseScheduleFragment instance, CoursePresenter presenter) {
    instance.presenter = presenter;
  }
}

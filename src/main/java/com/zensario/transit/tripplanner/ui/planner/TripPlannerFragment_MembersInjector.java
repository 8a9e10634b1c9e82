/*
 * Sets the presenter field of a TripPlannerFragment. injectMembers takes a new value from the
 * provider on each call and hands it to the static injectPresenter, which assigns the field
 * directly. That field must therefore be reachable from this package.
 */
package com.zensario.transit.tripplanner.ui.planner;

import com.zensario.transit.tripplanner.ui.TripPlannerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripPlannerFragment_MembersInjector implements MembersInjector<TripPlannerFragment> {
    private final Provider<TripPlannerPresenter> presenterProvider;

    public TripPlannerFragment_MembersInjector(
            Provider<TripPlannerPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TripPlannerFragment> create(
            Provider<TripPlannerPresenter> presenterProvider) {
        return new TripPlannerFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TripPlannerFragment instance) {
        // The provider is queried at injection time, so whether instances are shared depends on
        // how it is bound.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(TripPlannerFragment instance, TripPlannerPresenter presenter) {
        instance.presenter = presenter;
    }
}

/*
 * Holds the activity a per-activity component is built for and provides it; the @PerActivity scope
 * gives every dependent in that component the same instance.
 */
package com.zensario.transit.internal.modules;

import android.app.Activity;

import com.zensario.transit.internal.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * A module that wraps the Activity a component is built for, so the graph can hand it out.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Expose the activity to dependents in the graph.
     */
    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}

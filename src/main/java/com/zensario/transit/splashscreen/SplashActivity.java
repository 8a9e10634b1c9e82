/*
 * Shows a splash screen while app settings load, then moves on to the nearby stops screen.
 * onCreate builds a SettingsComponent and injects the presenter. onStart hands this activity to
 * the presenter as its view, and onResume starts the settings fetch. The presenter calls back
 * initAds with each loaded settings value. It calls navigateNext when loading completes or fails.
 * navigateNext clears stored nearby-stop location and location-update flags, then opens the next
 * screen and finishes this one. onDestroy tells the presenter to unsubscribe and drop its view.
 */
package com.zensario.transit.splashscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerSettingsComponent;
import com.zensario.transit.internal.components.SettingsComponent;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;

import javax.inject.Inject;

/**
 * First activity shown to the user, a splash screen shown while the app settings are loaded.
 */
public class SplashActivity extends BaseActivity implements SplashView, HasComponent<SettingsComponent> {

    private final String TAG = SplashActivity.class.getSimpleName();

    @Inject
    SplashPresenter splashPresenter;

    /**
     * Stays null until initializeInjector runs in onCreate, so getComponent() returns null before
     * that point.
     */
    SettingsComponent settingsComponent;



    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
    public SplashActivity() {
    }


    // -------------------------------------------------------------------------
    // Lifecycle Methods
    // Ask to be notified of transitions in an activity's lifecycle.
    // -------------------------------------------------------------------------

    /**
     * Show splash activity, initialize Injector and getComponent
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setupOrientation(this);
        // Must come before the inject call, because getComponent() returns the field assigned
        // here. Swapping the two lines would call inject on null.
        initializeInjector();
        getComponent().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is set here, before onResume starts the fetch, so the presenter's callbacks
        // have a view to call.
        this.splashPresenter.setView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new settings fetch, for example when returning to the activity
        // after it was paused.
        this.splashPresenter.resume();
    }

    /**
     * Release the presenter
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the fetch and clears the presenter's view reference, so no callback reaches
        // a destroyed activity.
        this.splashPresenter.destroy();
    }


    /**
     * Inject dependencies
     * */
    private void initializeInjector() {
        // The component combines the application-wide component with this activity's module, both
        // supplied by BaseActivity.
        this.settingsComponent = DaggerSettingsComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build();
    }



    // -------------------------------------------------------------------------
    // SplashView
    // -------------------------------------------------------------------------

    /**
     *Initialize splash ads
     * @param appSettings
     * */
    @Override public void initAds(TTSettings appSettings) {
        // The ad initialization uses the ID carried in the loaded settings.
        MobileAds.initialize(getApplicationContext(), appSettings.getAmID());
    }

    /**
     *Clear stale location preferences and navigate to the nearby stops view
     * */
    @Override public void navigateNext() {

        // The preferences file is named after the package and opened in private mode.
        SharedPreferences prefs = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
        // The latitude and longitude are removed only when the exists flag is present. All three
        // keys are removed in one edit.
        if (prefs.contains("pref_nrbystoploc_exists")) {
            prefs.edit().remove("pref_nrbystoploc_lat")
                    .remove("pref_nrbystoploc_lng")
                    .remove("pref_nrbystoploc_exists")
                    .apply();
        }

        if (prefs.contains("requesting-location-updates")) {
            prefs.edit().remove("requesting-location-updates").apply();
        }

        getNavi().navigateToNearbyStopsView(this);
        // Finishes the splash screen so that going back from the next screen does not return here.
        finish();
    }



    // -------------------------------------------------------------------------
    // HasComponent
    // -------------------------------------------------------------------------

    @Override public SettingsComponent getComponent() {
        return this.settingsComponent;
    }

}
